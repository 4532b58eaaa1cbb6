/*
 * Exposes whether the chat SDK handle was set, as LiveData.
 */
package cn.brimetec.chat.kit;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 聊天服务是否可用
 */
public class IMServiceStatusViewModel extends ViewModel {
    /**
     * Sampled once at construction; later changes to ChatManagerHolder.gChatManager are not
     * reflected.
     */
    private final MutableLiveData<Boolean> imServiceStatusLiveData =
            new MutableLiveData<>(ChatManagerHolder.gChatManager != null);

    public LiveData<Boolean> imServiceStatusLiveData() {
        return imServiceStatusLiveData;
    }
}
