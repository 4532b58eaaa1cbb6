/*
 * Relays chat SDK connection status codes into LiveData for as long as the ViewModel lives. The
 * constructor registers a listener that writes each status, and onCleared removes that same
 * listener instance.
 */
package cn.brimetec.chat.kit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.remote.ChatManager;

/**
 * 聊天SDK的连接状态
 */
public class IMConnectionStatusViewModel extends ViewModel {
    /**
     * Stays unset until the first status callback arrives.
     */
    private final MutableLiveData<Integer> connectionStatusLiveData = new MutableLiveData<>();
    /**
     * Kept in a field so onCleared can remove the exact instance registered; a fresh method
     * reference would be a different object.
     */
    private final ChatManager.OnConnectionStatusChangeListener listener = connectionStatusLiveData::setValue; // SDK回调在主线程

    public IMConnectionStatusViewModel() {
        ChatManager.Instance().addOnConnectionStatusChangeListener(listener);
    }

    public LiveData<Integer> connectionStatusLiveData() {
        return connectionStatusLiveData;
    }

    @Override
    protected void onCleared() {
        ChatManager.Instance().removeOnConnectionStatusChangeListener(listener);
    }
}
