package com.alverex.app

import android.content.Context

import com.alverex.app.data.users.source.UsersRepository
import com.alverex.app.data.users.source.local.UsersLocalDataSource
import com.alverex.app.data.users.source.remote.UsersRemoteDataSource

/**
 * Provides the [UsersRepository] backed by the remote and local users data sources.
 */
object Injection {

    /**
     * Each call goes through getInstance on all three types, so repeated calls may hand back
     * shared instances.
     */
    fun provideUsersRepository(context: Context): UsersRepository {
        return UsersRepository.getInstance(UsersRemoteDataSource.getInstance(context), UsersLocalDataSource.getInstance(context))
    }

}
