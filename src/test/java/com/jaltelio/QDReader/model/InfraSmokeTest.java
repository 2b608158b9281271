package com.jaltelio.QDReader.model;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfraSmokeTest {
	@Test
	public void appStarts() {
		assertNotNull(RuntimeEnvironment.getApplication().getString(com.jaltelio.QDReader_C128373.R.string.app_name));
	}
}
