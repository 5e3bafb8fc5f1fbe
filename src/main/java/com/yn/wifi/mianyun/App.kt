/*
 * Sets up the process on start: stores itself in App.instance, registers AppManager to track
 * activities, then starts Koin with the feedback and update dependencies. instance is assigned
 * first, so anything started afterwards can already use it.
 */
package com.yn.wifi.mianyun

import android.app.Application
import app.feedback.repository.FeedbackRepository
import app.feedback.repository.UpdateRepository
import app.feedback.repository.remote.FeedbackRemoteDataSource
import com.viewmodel.about.AboutViewModel
import core.util.common.AppManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerActivityLifecycleCallbacks(AppManager.getInstance())
        startKoin {
            androidContext(this@App)
            // The data source and both repositories are singletons, and each get() fills a
            // constructor argument from this module. AboutViewModel is created per owner through
            // Koin's viewModel.
            modules(module {
                single { FeedbackRemoteDataSource() }
                single { FeedbackRepository(get()) }
                single { UpdateRepository(get()) }
                viewModel { AboutViewModel(get()) }
            })
        }
    }

    companion object {
        /** Application context for the helpers that take none (prefs, toasts, WiFi state). */
        lateinit var instance: App
    }
}
