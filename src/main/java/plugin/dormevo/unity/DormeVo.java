package plugin.dormevo.unity;

import android.app.Activity;

import com.dormevo.api.ConfigurationBuilder;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;

/**
 * The plug-in's singleton: Unity starts the SDK session here and reaches the purchase wrapper.
 */
public class DormeVo {

    private static DormeVo instance;

    public final com.dormevo.api.DormeVo pricingWrapper = com.dormevo.api.DormeVo.getInstance();
    public final DormeVoPurchase purchaseWrapper = new DormeVoPurchase();

    public static synchronized DormeVo getInstance() {
        if (instance == null) {
            instance = new DormeVo();
        }
        return instance;
    }

    /**
     * Unity's start: a null user id takes the installation's default user; a null locale is left out.
     */
    public void startSession(String userId, boolean isNewUser, String uiLocale) {
        ConfigurationBuilder configuration = new ConfigurationBuilder().setNewUser(isNewUser);
        if (uiLocale != null) {
            configuration.setUiLocale(Locale.forLanguageTag(uiLocale));
        }
        pricingWrapper.startSession(getActivity(), userId, configuration);
    }

    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Runs the task on the activity's UI thread, where Unity's messages are dispatched.
     */
    public void runOnGLThread(Runnable task) {
        getActivity().runOnUiThread(task);
    }
}
