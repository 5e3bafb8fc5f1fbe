/*
 * Runs the version config request in viewModelScope, so it is cancelled when the view model is
 * cleared. Errors are dropped: observers get nothing, and the last successful config stays in the
 * LiveData.
 */
package com.viewmodel.about

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.feedback.repository.UpdateRepository
import com.core.model.ConfigData
import com.core.model.VersionRequest
import com.core.model.result.ApiResult
import kotlinx.coroutines.launch

/** Asks the config server for the version config; a successful answer is posted to configLiveData(). */
class AboutViewModel(private val repository: UpdateRepository) : ViewModel() {
    private val config = MutableLiveData<ConfigData>()

    fun configLiveData(): LiveData<ConfigData> = config

    fun fetchConfig(request: VersionRequest) {
        viewModelScope.launch {
            val result = repository.getUpdate(request)
            // Set with value, not postValue; viewModelScope runs on the main dispatcher, which
            // setValue requires.
            if (result is ApiResult.Success) config.value = result.data
        }
    }
}
