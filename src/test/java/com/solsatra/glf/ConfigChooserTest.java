/*
 * Checks that GL2JNIView.ConfigChooser and GL2JNIViewICS.ConfigChooserICS select the identical
 * EGLConfig for the requested colour bits, depth, stencil and sample count. Config holds attribute
 * values in a map. egl builds an EGL10 whose eglChooseConfig returns the given configs in order
 * and whose eglQueryString returns the given extension string; its other methods do nothing.
 * settings writes the static GL2JNILib fields both choosers read, so each scenario calls it before
 * check.
 */
package com.solsatra.glf;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.opengl.GLSurfaceView;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigChooserTest
{
	/**
	 * Fake EGLConfig. The sample-buffers attribute is 1 whenever samples is positive, and 0
	 * otherwise.
	 */
	static class Config extends EGLConfig
	{
		final Map<Integer, Integer> attrs = new HashMap<Integer, Integer>();

		Config(int r, int g, int b, int a, int depth, int stencil, int samples)
		{
			int[] v = { EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g, EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
					EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE, stencil,
					GL2JNIView.SAMPLE_BUFFERS_ATTR, samples > 0 ? 1 : 0, GL2JNIView.SAMPLES_ATTR, samples };
			// v holds attribute and value pairs, so it is read two entries at a time.
			for (int i = 0; i < v.length; i += 2)
				attrs.put(v[i], v[i + 1]);
		}
	}

	/**
	 * An EGL that lists the given configs and advertises the given extensions. (A Proxy would
	 * initialise EGL10, whose native side is absent in tests.)
	 */
	private static EGL10 egl(final String extensions, final Config... configs)
	{
		return new EGL10()
		{
			public String eglQueryString(EGLDisplay d, int name) { return extensions; }
			public int eglGetError() { return EGL10.EGL_SUCCESS; }
			// Ignores the requested spec and matches EGL's two-call pattern: a null array only
			// reports the count, and the second call copies every config.
			public boolean eglChooseConfig(EGLDisplay d, int[] spec, EGLConfig[] out, int size, int[] num)
			{
				if (out != null)
					System.arraycopy(configs, 0, out, 0, configs.length);
				num[0] = configs.length;
				return true;
			}
			public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] value)
			{
				// Any attribute the config lacks reads as 0.
				value[0] = ((Config) c).attrs.getOrDefault(attr, 0);
				return true;
			}
			public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
			public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
			public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
			public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
			public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
			public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
			public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
			public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int n, int[] num) { return false; }
			public EGLContext eglGetCurrentContext() { return null; }
			public EGLDisplay eglGetCurrentDisplay() { return null; }
			public EGLSurface eglGetCurrentSurface(int r) { return null; }
			public EGLDisplay eglGetDisplay(Object d) { return null; }
			public boolean eglInitialize(EGLDisplay d, int[] v) { return false; }
			public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { return false; }
			public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
			public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
			public boolean eglReleaseThread() { return false; }
			public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
			public boolean eglTerminate(EGLDisplay d) { return false; }
			public boolean eglWaitGL() { return false; }
			public boolean eglWaitNative(int e, Object b) { return false; }
		};
	}

	private static void settings(int bitsPerPixel, int depth, int stencil, int samples)
	{
		GL2JNILib.bitsPerPixel = bitsPerPixel;
		GL2JNILib.depthBits = depth;
		GL2JNILib.stencilBits = stencil;
		GL2JNILib.msaaSamples = samples;
	}

	private static void check(Config expected, EGL10 egl)
	{
		// Both choosers get the same fake EGL and a null display and must return the very same
		// object.
		for (GLSurfaceView.EGLConfigChooser chooser : new GLSurfaceView.EGLConfigChooser[] {
				new GL2JNIView.ConfigChooser(), new GL2JNIViewICS.ConfigChooserICS() })
			assertSame(expected, chooser.chooseConfig(egl, null));
	}

	@Test
	public void exactColourEnoughDepthNearestSamples()
	{
		// In the first check, the 5-6-5 config fails the 32-bit colour and noStencil fails stencil
		// 8. Depths of 24 and 16 both satisfy the 16 requested, so only sample distance decides.
		Config rgb565 = new Config(5, 6, 5, 0, 24, 8, 2);
		Config noStencil = new Config(8, 8, 8, 8, 24, 0, 4);
		Config eight = new Config(8, 8, 8, 8, 24, 8, 8);
		Config two = new Config(8, 8, 8, 8, 16, 8, 2);
		Config four = new Config(8, 8, 8, 8, 16, 8, 4);
		settings(32, 16, 8, 4);
		// with coverage: 2 and 8 samples differ from 4 by 2 and 4, so 2 wins; an exact 4 wins outright
		check(two, egl("EGL_KHR_x EGL_NV_coverage_sample", rgb565, noStencil, eight, two));
		check(four, egl("EGL_NV_coverage_sample", eight, two, four));
		// without coverage samples are not read: the first match wins
		check(eight, egl("EGL_NV_coverage_sample_x", rgb565, eight, two));
		// 24 bits is 8-8-8 with no alpha; 16 (and any other value) is 5-6-5
		settings(24, 16, 0, 0);
		// Both configs carry 8 bits of alpha, so neither fits 24 bits and the result is null
		// rather than an exception.
		check(null, egl("", eight, two));
		settings(16, 16, 0, 0);
		// rgb565 is picked even though it comes second, because eight does not match 5-6-5.
		check(rgb565, egl("", eight, rgb565));
		settings(16, 32, 0, 0);
		// A 32-bit depth request exceeds rgb565's 24 bits, so nothing matches.
		check(null, egl("", rgb565));
	}

	@Test
	public void noConfigAtAllThrows()
	{
		// With no configs at all, the ICS chooser throws IllegalArgumentException, unlike the null
		// returned when configs exist but none match.
		settings(16, 16, 0, 0);
		try
		{
			new GL2JNIViewICS.ConfigChooserICS().chooseConfig(egl(""), null);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}
}
