// Stand-in for the Chuanglan one-key sign-in service, which needs a SIM card and a carrier's
// network. With neither here every answer is a failure, unless a test's own call to answerNext
// queues the next answers. Callbacks come on the main thread, as the service gives them.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

import java.util.LinkedList;

public class OneKeyLoginManager {

    public static final int CODE_NO_CARRIER = 1023;
    private static final String NO_CARRIER = "no SIM card or carrier network";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final LinkedList<Object[]> answers = new LinkedList<>();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /** Queues the code and result of the next answer (for tests only). */
    public void answerNext(int code, String result) {
        answers.add(new Object[]{code, result});
    }

    public void init(Context context, String appId, final InitListener listener) {
        final Object[] answer = next();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus((Integer) answer[0], (String) answer[1]);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        final Object[] answer = next();
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus((Integer) answer[0], (String) answer[1]);
            }
        });
    }

    /**
     * Ignored here. The real SDK applies these configs to its auth page.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portrait, ShanYanUIConfig landscape) {
    }

    /** Opens the auth page; when it opened and a login answer is queued, the user pressed login. */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
                              final OneKeyLoginListener loginListener) {
        final Object[] opened = next();
        final Object[] login = (Integer) opened[0] == 1000 ? answers.poll() : null;
        main.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus((Integer) opened[0], (String) opened[1]);
                if (login != null) {
                    loginListener.getOneKeyLoginStatus((Integer) login[0], (String) login[1]);
                }
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }

    private Object[] next() {
        Object[] answer = answers.poll();
        return answer != null ? answer : new Object[]{CODE_NO_CARRIER, NO_CARRIER};
    }
}
