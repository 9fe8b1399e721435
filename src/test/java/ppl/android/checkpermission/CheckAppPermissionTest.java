/*
 * Checks how CheckAppPermission reports camera permission to Unity. Answers go out as UnityPlayer
 * messages of the form "object.method: permission|result", and Init must come before any check or
 * request. Each test resets the static state (the Unity activity, the recorded messages and the
 * class's own currentActivity), so no earlier Init carries over. Requests are answered through the
 * activity's started-for-result intent, after idling the main looper so the request has started.
 * The tests also check that no fragment is left afterwards, across a recreated activity too, and
 * that a stopped activity gets an error answer.
 */
package ppl.android.checkpermission;

import static host.TestHost.answerPermissionRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CheckAppPermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * setup() takes the activity through create, start and resume, so it can start a request; the
     * controller is kept for recreate and for the stop.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();

    @Before
    public void unityActivity() {
        UnityPlayer.currentActivity = activity;
        UnityPlayer.messages.clear();
        // The field is static, so setting it to null undoes an Init from earlier tests in the same
        // JVM.
        CheckAppPermission.currentActivity = null;
    }

    @Test
    public void beforeInitNothingIsGrantedOrSent() {
        // The application holds the grant, yet the check answers false because Init has not been
        // called.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertFalse(CheckAppPermission.CheckIfHasPermission(CAMERA));
        CheckAppPermission.AskPermission(CAMERA);
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
    }

    @Test
    public void aGrantedPermissionAnswersTrueAtOnce() {
        CheckAppPermission.Init("Permissions", "OnResult");
        assertFalse(CheckAppPermission.CheckIfHasPermission(CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(CheckAppPermission.CheckIfHasPermission(CAMERA));
        CheckAppPermission.AskPermission(CAMERA);
        // An already granted permission is answered true at once, with no request for the user to
        // answer.
        assertEquals(Arrays.asList("Permissions.OnResult: android.permission.CAMERA|true"), UnityPlayer.messages);
    }

    @Test
    public void anAskedPermissionAnswersTheUsersChoiceAndLeavesNoFragment() {
        CheckAppPermission.Init("Permissions", "OnResult");
        CheckAppPermission.AskPermission(CAMERA);
        // Nothing is sent while the request waits; the message comes only once the user's answer
        // is handed back.
        assertEquals(Collections.emptyList(), UnityPlayer.messages);
        answerPermissionRequest(activity, false);
        assertEquals(Arrays.asList("Permissions.OnResult: android.permission.CAMERA|false"), UnityPlayer.messages);
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());

        CheckAppPermission.AskPermission(CAMERA);
        answerPermissionRequest(activity, true);
        assertEquals("Permissions.OnResult: android.permission.CAMERA|true", UnityPlayer.messages.get(1));
        assertTrue(CheckAppPermission.CheckIfHasPermission(CAMERA));
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void anInterruptedRequestAnswersFalseAndARecreatedActivityStillAnswers() {
        CheckAppPermission.Init("Permissions", "OnResult");
        CheckAppPermission.AskPermission(CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_CANCELED with no data stands for an interrupted request, which reaches Unity as
        // false.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Permissions.OnResult: android.permission.CAMERA|false"), UnityPlayer.messages);
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());

        CheckAppPermission.AskPermission(CAMERA);
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating while a request is pending replaces the activity; the answer goes to the new
        // one from controller.get() and must still reach Unity.
        controller.recreate();
        answerPermissionRequest(controller.get(), true);
        assertEquals("Permissions.OnResult: android.permission.CAMERA|true", UnityPlayer.messages.get(1));
        assertTrue(controller.get().getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void aRequestThatCannotBeMadeAnswersError() {
        // After pausing, saving state and stopping, the activity cannot start the request, and
        // Unity gets false with a trailing Error field.
        controller.pause().saveInstanceState(new Bundle()).stop();
        CheckAppPermission.Init("Permissions", "OnResult");
        CheckAppPermission.AskPermission(CAMERA);
        assertEquals(Arrays.asList("Permissions.OnResult: android.permission.CAMERA|false|Error"), UnityPlayer.messages);
    }
}
