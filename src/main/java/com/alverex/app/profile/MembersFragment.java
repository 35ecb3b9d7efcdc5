/*
 * Shows a paged, vertically scrolling list of users fetched from the server in one of four modes
 * chosen in newInstance: the followers or followings of a user, or the users who gave fame to a
 * photo or a contest entry. onViewCreated requests the first page. The scroll listener appends a
 * null placeholder row and requests the next page when the last row comes into view.
 * membersResponseCallback removes the placeholder, appends the page and stores the after cursor.
 * Row taps open a profile or post a follow or unfollow request, and onDestroy cancels pending
 * calls and closes the Realm.
 */
package com.alverex.app.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alverex.app.R;
import com.alverex.app.api.PhotosApi;
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.models.follow.FollowResponse;
import com.alverex.app.models.members.MembersResponse;
import com.google.gson.Gson;

import io.realm.Realm;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class MembersFragment extends Fragment {
	private static final String TAG = MembersFragment.class.getSimpleName();
	/**
	 * Page size sent with every member request.
	 */
	private static final int LIMIT = 10;

	/**
	 * Backing list for the adapter; a trailing null entry stands for the loading row while a page
	 * request is in flight.
	 */
	private ArrayList<User> users = new ArrayList<>();
	private LinearLayoutManager linearLayoutManager;
	private AdapterMembers adapterMembers;
	private Context context;
	private Mode mode;
	private Realm realm;
	private UsersApi usersApi;
	private PhotosApi photosApi;
	private User myUser;
	/**
	 * Position of the last clicked row; the follow callbacks read it only when the response
	 * arrives, so a later click changes which row they update.
	 */
	private int currentPosition;
	/**
	 * Kept so onDestroy can cancel the pending page request.
	 */
	private Call<MembersResponse> membersResponseCall;
	private Call<FollowResponse> followResponseCall;
	/**
	 * True means another page may be requested; it is cleared when a request starts and set again
	 * when it ends, unless the last page arrived with no after cursor.
	 */
	private boolean loading = true;
	/**
	 * Cursor for the next page, null before the first request; it is passed as-is to every
	 * request.
	 */
	private String mNext = null;
	public int pastVisibleItems, visibleItemCount, totalItemCount;
	/**
	 * Only the id matching the mode is used: userId for FOLLOWERS and FOLLOWING, photoId for
	 * FAME_PHOTO, contestEntryId for FAME_CONTEST_ENTRY.
	 */
	private Integer userId, photoId, contestEntryId;

	@BindView(R.id.rv_frag_members)
	RecyclerView rv_frag_members;

	AdapterMembers.OnItemClickListener onItemClickListener = new AdapterMembers.OnItemClickListener() {

		@Override
		public void onItemClickItem(int position) {
			currentPosition = position;
			Intent intent = new Intent(context, ProfileActivity.class);
			// The clicked user is passed to ProfileActivity as a Gson JSON string under the key
			// USER.
			intent.putExtra("USER", new Gson().toJson(adapterMembers.getItem(position)));
			startActivity(intent);
			((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
		}

		@Override
		public void onItemClickFollow(int position) {
			currentPosition = position;
			// The action string selects follow or unfollow on the same endpoint, and the callback
			// passed to enqueue decides how the row is updated.
			followResponseCall = usersApi.postUserFollow("follow", adapterMembers.getItem(position).realmGet$id(),
					UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
			followResponseCall.enqueue(followResponseCallback);
		}

		@Override
		public void onItemClickUnfollow(int position) {
			currentPosition = position;
			followResponseCall = usersApi.postUserFollow("unfollow", adapterMembers.getItem(position).realmGet$id(),
					UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
			followResponseCall.enqueue(unFollowResponseCallback);
		}
	};

	RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		boolean tpt;

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// Only downward scrolls can reach the end of the list, so upward moves never trigger a
			// load.
			if (dy > 0) // check for scroll down
			{
				visibleItemCount = linearLayoutManager.getChildCount();
				totalItemCount = linearLayoutManager.getItemCount();
				pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

				if (loading) {
					// True once the last row is visible: for example, 6 visible rows starting at
					// position 4 give 10, which meets a total of 10 and requests the next page.
					if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
						// Cleared before the request so further scroll events cannot start a
						// second one while this page loads.
						loading = false;
						// The null entry is the placeholder loading row that the members callbacks
						// remove.
						users.add(null);
						adapterMembers.notifyItemInserted(users.size() - 1);
						getUsersCall();
					}
				}
			}
		}
	};

	/**
	 * Fields are set directly on the new instance; a request is made only when mode and the id it
	 * needs are both non-null.
	 */
	public static Fragment newInstance(Integer userId, Integer photoId, Integer contestEntryId,
			Mode mode) {
		MembersFragment fragment = new MembersFragment();
		fragment.mode = mode;
		fragment.userId = userId;
		fragment.photoId = photoId;
		fragment.contestEntryId = contestEntryId;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context was set in onAttach, which runs before onCreate.
		usersApi = UtilsApi.getClient(context).create(UsersApi.class);
		photosApi = UtilsApi.getClient(context).create(PhotosApi.class);
		realm = Realm.getDefaultInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_members, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ButterKnife.bind(this, view);

		linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		rv_frag_members.setLayoutManager(linearLayoutManager);
		adapterMembers = new AdapterMembers(context);
		rv_frag_members.setAdapter(adapterMembers);
		rv_frag_members.addOnScrollListener(onScrollListener);

		// The first stored User is treated as the user whose following count the follow callbacks
		// change.
		myUser = realm.where(User.class).findFirst();

		// The request runs asynchronously, so updateUsers below gives the adapter the list while
		// it is still empty; the callback fills it later.
		getUsersCall();
		updateUsers(users);

		adapterMembers.setOnItemClickListener(onItemClickListener);
	}

	private void updateUsers(ArrayList<User> users) {
		adapterMembers.setItems(users);
		adapterMembers.notifyDataSetChanged();
	}

	private void getUsersCall() {
		// The mode picks the endpoint; if the mode or its id is null, no branch matches and no
		// request is sent.
		if (mode != null && userId != null && mode.equals(Mode.FOLLOWERS)) {
			membersResponseCall = usersApi.getFollowers(userId, mNext, LIMIT, UtilsApi.getLocale(),
					UtilsApi.getAuthorization(context));
			membersResponseCall.enqueue(membersResponseCallback);
		} else if (mode != null && userId != null && mode.equals(Mode.FOLLOWING)) {
			membersResponseCall = usersApi.getFollowing(userId, mNext, LIMIT, UtilsApi.getLocale(),
					UtilsApi.getAuthorization(context));
			membersResponseCall.enqueue(membersResponseCallback);
		} else if (mode != null && photoId != null && mode.equals(Mode.FAME_PHOTO)) {
			// The photo and contest-entry modes share one endpoint, with the id that does not
			// apply passed as null.
			membersResponseCall = photosApi.getPhotoFameUsers(photoId, null, mNext, LIMIT,
					UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
			membersResponseCall.enqueue(membersResponseCallback);
		} else if (mode != null && contestEntryId != null && mode.equals(Mode.FAME_CONTEST_ENTRY)) {
			membersResponseCall = photosApi.getPhotoFameUsers(null, contestEntryId, mNext, LIMIT,
					UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
			membersResponseCall.enqueue(membersResponseCallback);
		}

	}

	retrofit2.Callback<MembersResponse> membersResponseCallback = new retrofit2.Callback<MembersResponse>() {
		@Override
		public void onResponse(Call<MembersResponse> call, Response<MembersResponse> response) {
			// Another page may be requested again; on success this is replaced by whether an after
			// cursor came back.
			loading = true;
			// Drops the trailing null loading row before appending or showing an error, so it never
			// ends up inside the list.
			if ((users.size() > 0) && (users.get(users.size() - 1) == null)) {
				adapterMembers.notifyItemRemoved(users.size() - 1);
				users.remove(users.size() - 1);
			}

			if (response.isSuccessful()) {
				users.addAll(response.body().response.getUsers());
				// Stored only after a success, so a failed page is requested again with the same
				// cursor. A null cursor marks the last page, after which no more pages are asked for.
				mNext = response.body().response.after;
				loading = mNext != null;
				updateUsers(users);
			} else {
				Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onFailure(Call<MembersResponse> call, Throwable t) {
			// A call cancelled in onDestroy is not an error to show.
			if (!call.isCanceled()) {
				// Same cleanup as in onResponse: allow another request and drop the placeholder
				// row.
				loading = true;
				if ((users.size() > 0) && (users.get(users.size() - 1) == null)) {
					adapterMembers.notifyItemRemoved(users.size() - 1);
					users.remove(users.size() - 1);
				}
				Toast.makeText(context, context.getString(R.string.Server_data_error), Toast.LENGTH_LONG).show();
			}
		}
	};

	retrofit2.Callback<FollowResponse> followResponseCallback = new retrofit2.Callback<FollowResponse>() {
		@Override
		public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
			if (response.isSuccessful()) {
				// A true success flag means the follow took effect: the row can no longer be
				// followed and the stored following count grows by one.
				if (response.body().response.success) {
					adapterMembers.getItem(currentPosition).realmSet$can_follow(false);
					// Realm objects can only be changed inside a transaction.
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							myUser.realmSet$following(myUser.realmGet$following() + 1);
						}
					});
				} else {
					adapterMembers.getItem(currentPosition).realmSet$can_follow(true);
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							myUser.realmSet$following(myUser.realmGet$following() - 1);
						}
					});
				}
				// The flag was changed on the item itself, so the whole list is redrawn.
				adapterMembers.notifyDataSetChanged();
			} else {
				Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onFailure(Call<FollowResponse> call, Throwable t) {

		}
	};

	retrofit2.Callback<FollowResponse> unFollowResponseCallback = new retrofit2.Callback<FollowResponse>() {
		@Override
		public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
			if (response.isSuccessful()) {
				// A true success flag means the unfollow took effect: the row can be followed
				// again and the stored following count drops by one.
				if (response.body().response.success) {
					adapterMembers.getItem(currentPosition).realmSet$can_follow(true);
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							myUser.realmSet$following(myUser.realmGet$following() - 1);
						}
					});
				} else {
					adapterMembers.getItem(currentPosition).realmSet$can_follow(false);
					realm.executeTransaction(new Realm.Transaction() {
						@Override
						public void execute(Realm realm) {
							myUser.realmSet$following(myUser.realmGet$following() + 1);
						}
					});
				}
				adapterMembers.notifyDataSetChanged();
			} else {
				Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
			}

		}

		@Override
		public void onFailure(Call<FollowResponse> call, Throwable t) {
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled call reaches onFailure with isCanceled true, which the members callback
		// ignores.
		if (membersResponseCall != null) {
			membersResponseCall.cancel();
		}
		if (followResponseCall != null) {
			followResponseCall.cancel();
		}

		realm.close();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	/**
	 * Selects which list getUsersCall loads.
	 */
	public enum Mode {
		FOLLOWERS, FOLLOWING, FAME_PHOTO, FAME_CONTEST_ENTRY
	}
}
