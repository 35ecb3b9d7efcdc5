/*
 * Shows the top-users ranking in a vertical list, without paging. Once the view exists, it
 * enqueues a single request for the list and meanwhile shows the copy cached from the last
 * success. A successful answer replaces the adapter's items and overwrites the cache; an error
 * shows a toast and leaves the cached rows in place. Tapping a row opens that user's profile, and
 * the pending request is cancelled in onDestroy.
 */
package com.alverex.app.top_lists;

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
import com.alverex.app.api.UsersApi;
import com.alverex.app.api.UtilsApi;
import com.alverex.app.data.users.User;
import com.alverex.app.models.top_users.TopUsersDataSource;
import com.alverex.app.models.top_users.TopUsersResponse;
import com.alverex.app.profile.ProfileActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TopUsersFragment extends Fragment
{
    private static final String TAG = TopUsersFragment.class.getSimpleName();

    /**
     * Set in onAttach, which runs before onCreate, where it is used to build the API client.
     */
    private Context context;

    @BindView(R.id.rv_frag_top_users) RecyclerView rv_frag_top_users;

    private TopUsersAdapter topUsersAdapter;
    private UsersApi        usersApi;
    /**
     * Kept only so onDestroy can cancel the request if it is still running.
     */
    private Call<TopUsersResponse> topUsersResponseCall;

    public static Fragment newInstance()
    {
        return new TopUsersFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        usersApi = UtilsApi.getClient(context).create(UsersApi.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_top_users, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Binding must come before any use of rv_frag_top_users, which stays null until then.
        ButterKnife.bind(this, view);

        rv_frag_top_users.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        topUsersAdapter = new TopUsersAdapter(context);
        rv_frag_top_users.setAdapter(topUsersAdapter);
        topUsersAdapter.setOnItemClickListener(onItemClickListener);

        // The callback runs after this method returns, so the cached list below is shown first and
        // then replaced by the server's list.
        topUsersResponseCall = usersApi.getTopUsers(UtilsApi.getLocale(), UtilsApi.getAuthorization(context));
        topUsersResponseCall.enqueue(topUsersResponseCallback);

        updateTopUsers(TopUsersDataSource.getInstance(context).load());
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hands the list reference to the adapter and redraws every row; a null list shows as empty
     * because the adapter counts it as 0 items.
     */
    private void updateTopUsers(final ArrayList<User> users)
    {
        topUsersAdapter.setItems(users);
        topUsersAdapter.notifyDataSetChanged();
    }

    TopUsersAdapter.OnItemClickListener onItemClickListener = new TopUsersAdapter.OnItemClickListener()
    {
        @Override
        public void onItemClick(int position)
        {
            final Intent intent = new Intent(context, ProfileActivity.class);
            // The user goes to the profile screen as a JSON string under the "USER" key, the same
            // key the top-photos screen uses.
            intent.putExtra("USER", new Gson().toJson(topUsersAdapter.getItem(position)));
            // The context is cast to AppCompatActivity for the transition right after, so the host
            // activity must be an AppCompatActivity.
            context.startActivity(intent);

            ((AppCompatActivity) context).overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
        }
    };

    Callback<TopUsersResponse> topUsersResponseCallback = new Callback<TopUsersResponse>()
    {
        @Override
        public void onResponse(final Call<TopUsersResponse> call, final Response<TopUsersResponse> response)
        {
            if(response.isSuccessful())
            {
                // The same response list is shown and saved, so the next visit starts from it.
                updateTopUsers(response.body().response);
                TopUsersDataSource.getInstance(context).save(response.body().response);
            }
            else
            {
                Toast.makeText(context, UtilsApi.parseError(context, response), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<TopUsersResponse> call, Throwable t)
        {
            // A call cancelled in onDestroy also ends here, with nobody left to tell.
            if (!call.isCanceled())
            {
                Toast.makeText(context, context.getString(R.string.There_is_no_internet_connection), Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if(topUsersResponseCall != null) topUsersResponseCall.cancel();
    }
}
