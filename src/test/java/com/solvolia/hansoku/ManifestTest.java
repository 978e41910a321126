/*
 * Checks under Robolectric that the app manifest defines its C2D_MESSAGE permission with signature
 * protection, and that the app also requests that permission and INTERNET.
 */
package com.solvolia.hansoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	@Test
	public void theManifestDeclaresAndUsesTheC2dMessagePermission() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// Throws NameNotFoundException, failing the test, if the manifest does not define the
		// permission.
		PermissionInfo info = pm.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
		assertEquals(PermissionInfo.PROTECTION_SIGNATURE, info.getProtection());
		// Lists the permissions requested through uses-permission, which is separate from defining
		// the permission above.
		String[] used = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
		assertTrue(Arrays.asList(used).contains(Manifest.permission.C2D_MESSAGE));
		assertTrue(Arrays.asList(used).contains(android.Manifest.permission.INTERNET));
	}
}
