package ppl.android.checkpermission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.unity3d.player.UnityPlayer;

public class CheckAppPermission 
{
	public static String UnityGameObjectName = null;
	public static String UnityMethodName = null;
	public static Activity currentActivity = null;
	public static int PAYLOAD = 999;
	
	/**
	 * Must run before the other methods; until then currentActivity is null and they return false
	 * or do nothing.
	 */
	public static void Init(String unityGameObjectName, String unityMethodName)
	{
		UnityGameObjectName = unityGameObjectName;
		UnityMethodName = unityMethodName;
		currentActivity = UnityPlayer.currentActivity;
	}
	
	public static boolean CheckIfHasPermission(final String permissionCode)
	{
		if (currentActivity == null)
			return false;
		
		if (ContextCompat.checkSelfPermission(currentActivity, permissionCode) == PackageManager.PERMISSION_GRANTED) 
		{
			return true;
		}
		
		return false;
	}
	
	private static final String PERMISSION = "permission";

	/**
	 * A headless Fragment is used because only a Fragment or Activity receives
	 * onRequestPermissionsResult; it is added with container id 0, so it has no view. It is a
	 * public static class holding its permission in its arguments, so that Android can add it and
	 * recreate it from saved state.
	 */
	public static class PermissionRequestFragment extends Fragment
	{
		public void onStart() 
		{
			super.onStart();
		    // Requesting in onStart ensures the fragment is attached before
		    // requestPermissions is called.
		    requestPermissions(new String[]{getArguments().getString(PERMISSION)}, PAYLOAD);
		}
		
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
		{
			// An interrupted request delivers empty arrays, and is answered as not granted.
			if (requestCode == PAYLOAD)
				UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodName, getArguments().getString(PERMISSION) + "|" + (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED));
				
			// The fragment removes itself after any result, even one with another request
			// code, so each request leaves no fragment behind.
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.remove(this);
			fragmentTransaction.commit();
		}
	}
	
	public static void AskPermission(final String permissionCode)
	{
		if (currentActivity == null)
			return;
		
		//check if we have permission or if permission is granted without request
		if (currentActivity.checkCallingOrSelfPermission(permissionCode) == PackageManager.PERMISSION_GRANTED)
		{
			// Results go to Unity as "permission|true" or "permission|false", with an optional
			// third field "NotAllowed" or "Error".
			UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodName, permissionCode + "|" + true);
			return;
		}
		
		//actually if version is < API 23 we couldn't have Permission
		//since we don't have, then we are missing it
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
		{
			// Below API 23 permissions cannot be requested at runtime, so a denied permission is
			// reported as "NotAllowed".
			UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodName, permissionCode + "|" + false + "|NotAllowed");
			return;
		}
		
		final FragmentManager fragmentManager = currentActivity.getFragmentManager();
		
		try {
			final Fragment dummyRequestFragment = new PermissionRequestFragment();
			final Bundle arguments = new Bundle();
			arguments.putString(PERMISSION, permissionCode);
			dummyRequestFragment.setArguments(arguments);
	
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(0, dummyRequestFragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			UnityPlayer.UnitySendMessage(UnityGameObjectName, UnityMethodName, permissionCode + "|" + false + "|Error");
		}
	}
}
