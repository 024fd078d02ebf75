/*
 * Sets up a GLSurfaceView whose EGL context, window surface and config come from custom factories
 * and a chooser, and whose renderer passes each frame, resize and surface creation to native code
 * in GL2JNILib. Config choice first has GL2JNILib initialise and load its view settings, then
 * reads the wanted color, depth, stencil and sample values from it and filters EGL's candidates in
 * two passes. The factories are handed this view, and setCurrentContext2 switches between the
 * contexts and surfaces held in its array fields by index. Pause and resume reach the base view
 * only while the game is in play.
 */
package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

class GL2JNIView extends GLSurfaceView
{
	private static String TAG = "GL2JNIView";
	private static final boolean DEBUG = false;

	/**
	 * The factories and chooser are registered before setRenderer because GLSurfaceView rejects
	 * these setters once a renderer is set, and setRenderer starts the GL thread.
	 */
	public GL2JNIView(Context context, boolean translucent)
	{
		super(context);
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactory(this));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this));
		setEGLConfigChooser(new ConfigChooser());
		setRenderer(new Renderer());
	}

	private void setupView(boolean translucent)
	{
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory         (new EglContextFactory(this));
		setEGLWindowSurfaceFactory   (new EglWindowSurfaceFactory(this));
		setEGLConfigChooser          (new ConfigChooser());
		setRenderer                  (new Renderer());
	}
	
	// Context & Surface data

	static int SAMPLE_BUFFERS_ATTR     = 0x30E0;
	/**
	 * chooseBestConfig reads SAMPLE_BUFFERS_ATTR and SAMPLES_ATTR for each config when coverage is
	 * available, and their product is the sample count it compares.
	 */
	static int SAMPLES_ATTR            = 0x30E1;
	static int COVERAGE_BUFFERS_ATTR   = 0x30E2;
	static int COVERAGE_SAMPLES_ATTR   = 0x30E3;
	/**
	 * CONFIG_SPEC uses this as the value paired with EGL_RENDERABLE_TYPE, so changing it changes
	 * EGL's config filter as well.
	 */
	static int DESIRED_SAMPLES         = 4;
	static int CONTEXT_CLIENT_VERSION  = 0x3098;

	/**
	 * setCurrentContext2 dereferences egl and eglDisplay and indexes eglSurfaces and eglContexts
	 * with the same index, so both arrays must cover every index passed; while they are null the
	 * call lands in its catch and returns false.
	 */
	EGL10         egl            = null;
	EGLDisplay    eglDisplay     = null;
	EGLSurface    eglSurface     = null;
	EGLContext[]  eglContexts    = null;
	EGLSurface[]  eglSurfaces    = null;

	// error handling
	
	private static int errorCount = 0;
	/**
	 * Returns false when at least one error was pending and true when none was. errorCount is
	 * static and shared by all callers. For example, with two pending errors the loop runs twice,
	 * errorCount reaches 2, and the method resets it and returns false. After an early return
	 * errorCount stays above zero, so the next call skips draining, resets it and reports true.
	 */
	static boolean checkEglError(String prompt, EGL10 egl)
	{
		// drain pending EGL errors; after more than 100 in a row, give up and report success
		boolean success = true;
		if(errorCount == 0)
		{
			while (egl.eglGetError() != EGL10.EGL_SUCCESS)
			{
				errorCount++;
				if(errorCount > 100) return true;
				success = false;
			}
		}
		errorCount = 0;
		return success;
	}

	/**
	 * A 1x1 width and height list, closed by EGL_NONE as EGL attribute lists require.
	 */
	static int[] PBUFFER_ATTRIBS = new int[] {
										 EGL10.EGL_WIDTH, 1,
										 EGL10.EGL_HEIGHT, 1, 
										 EGL10.EGL_NONE };

    /**
     * Binds eglContexts[context] with eglSurfaces[context] as both draw and read surface and
     * returns eglMakeCurrent's result. Any exception, such as an out-of-range index, yields false.
     * Pending EGL errors are drained afterwards but do not change the return value.
     */
    public final boolean setCurrentContext2(int context)
    {
        boolean made;
        try 
        {
			if(context < 0)
			{
				egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			}
			// a negative index only releases the context; the indexed call below then fails and false is returned
			made = egl.eglMakeCurrent(eglDisplay, eglSurfaces[context], eglSurfaces[context], eglContexts[context]);
			checkEglError("setCurrentContext(" + context + ")", egl);
		} 
        catch (Exception e) 
        {
			made = false;
		}
        return made;
    }

	@Override
	public void onPause() 
	{
		// Outside gameplay super.onPause is skipped, so the base view is not paused.
		if(GloftM3HM.activity.isGamePlay())
		{
		System.out.println("Alex=========================onPause==========11111111111111======");
		super.onPause();
		}
		System.out.println("Alex=========================onPause================");
	}

	@Override
	public void onResume() 
	{
		// Uses the same gameplay check as onPause, so the base view is resumed only in the state
		// in which it would have been paused.
		if(GloftM3HM.activity.isGamePlay())
		{
		System.out.println("Alex=========================onResume==============11111111111==");
		super.onResume();
		}
		Log.d("TEST", "BEFORE GL2JNILib.stateChanged(true)");
		Log.d("TEST", "AFTER GL2JNILib.stateChanged(true)");
		System.out.println("Alex=========================onResume================");
	}

        // Immersive mode
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
        {
            super.onWindowFocusChanged(hasFocus);
            if (hasFocus) 
            {
                LowProfileListener.ActivateImmersiveMode(GL2JNIActivity.activeInstance);
            }
    
        }	

	static final class Renderer implements GLSurfaceView.Renderer
	{
		private Renderer()
		{
		}

		@Override
		public final void onDrawFrame(GL10 gl)
		{
			GL2JNILib.step();
		}

		@Override
		public final void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// The size is passed as given, while the ICS renderer reorders the two sides.
			GL2JNILib.resize(width, height);
		}

		@Override
		public final void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			System.out.println("Alex=========================stateChanged===========3333333333=====");
			// Outside gameplay, surface creation is not reported to the native side.
			if(GloftM3HM.activity.isGamePlay())
			{
			GL2JNILib.stateChanged(true);
			}
			System.out.println("Alex=========================stateChanged===========44444444444=====");
		}

		private static void onSurfaceLost()
		{
		}
	}

	static class ConfigChooser implements GLSurfaceView.EGLConfigChooser
	{

		/**
		 * Minimum spec for eglChooseConfig: at least 4 bits per color channel, so 565, 888 and
		 * 8888 configs all pass and exact sizes are checked later.
		 */
		private static int[] CONFIG_SPEC = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.DESIRED_SAMPLES, EGL10.EGL_NONE };

		private static int[] CONFIG_SPEC_WITH_COVERAGE = { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
				EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.DESIRED_SAMPLES, GL2JNIView.COVERAGE_BUFFERS_ATTR, GL2JNIView.COVERAGE_SAMPLES_ATTR, EGL10.EGL_NONE };

		/**
		 * Parallel to ATTRIBUTE_NAMES: entry i of one matches entry i of the other, so both must
		 * keep the same length and order.
		 */
		private static final int[] ATTRIBUTES = new int[] { EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE,
				EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID,
				EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT, EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
				EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, 0x3030, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS,
				EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE, EGL10.EGL_TRANSPARENT_GREEN_VALUE,
				EGL10.EGL_TRANSPARENT_BLUE_VALUE, 0x3039, 0x303A, 0x303B,
				0x303C, EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE,

				EGL10.EGL_RENDERABLE_TYPE, 0x3042, GL2JNIView.SAMPLE_BUFFERS_ATTR, GL2JNIView.SAMPLES_ATTR };

		private static final String[] ATTRIBUTE_NAMES = { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE",
				"EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT",
				"EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH", "EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE",
				"EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
				"EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
				"EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE",
				"EGL_RENDERABLE_TYPE", "EGL_CONFORMANT", "EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV" };

		protected int				redSize;
		protected int				greenSize;
		protected int				blueSize;
		protected int				alphaSize;
		protected int				minDepthSize;
		protected int				minStencilSize;
		protected int				desiredSampleCount;

		/**
		 * A one-slot output buffer that every getConfigAttrib call reuses.
		 */
		private int[]				attrValue	= new int[1];

		ConfigChooser()
		{
		}

		/**
		 * Returns the value EGL wrote into attrValue, or 0 when the query fails.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr, int defValue)
		{
			if (egl.eglGetConfigAttrib(display, config, attr, attrValue))
				return attrValue[0];
			return 0;
		}

		private EGLConfig chooseBestConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, boolean hasCoverage)
		{
			EGLConfig[] match = new EGLConfig[configs.length];
			int nMatch = 0;

			for (int i = 0; i < configs.length; i++)
			{
				// check for min depth/stencil bits
				int d = getConfigAttrib(egl, display, configs[i], EGL10.EGL_DEPTH_SIZE, 0);
				int s = getConfigAttrib(egl, display, configs[i], EGL10.EGL_STENCIL_SIZE, 0);
				if (d < minDepthSize || s < minStencilSize)
				{
					continue;
				}

				// check for exact bits per pixel
				int r = getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE, 0);

				// For example, with bitsPerPixel 32 a config whose RGB is 888 but whose alpha is 0
				// is rejected here.
				if (r != redSize || g != greenSize || b != blueSize || a != alphaSize)
				{
					continue;
				}

				match[nMatch++] = configs[i];
			}

			if (nMatch == 0)
			{
				return null;
			}
			else
			{
				// smallest difference to the desired sample count found so far
				int sMatch = Integer.MAX_VALUE;
				// This is the result whenever no candidate reports a positive sample count, for
				// instance when hasCoverage is false: s then stays 0, and the first passing config
				// is kept.
				EGLConfig cMatch = match[0];

				for (int i = 0; i < nMatch; i++)
				{
					int s = 0;
					if (hasCoverage)
					{
						int sb = getConfigAttrib(egl, display, match[i], GL2JNIView.SAMPLE_BUFFERS_ATTR, 0);
						int sc = getConfigAttrib(egl, display, match[i], GL2JNIView.SAMPLES_ATTR, 0);

						// For example, 1 sample buffer with 4 samples gives s = 4, and a config
						// without sample buffers gives 0.
						s = sb * sc;
					}

					if (desiredSampleCount == s)
					{
						cMatch = match[i];
						break;
					}

					if (s > 0)
					{
						int df = Math.abs(s - desiredSampleCount);

						// A strict less-than keeps the earlier config on a tie: with a desired
						// count of 4, s values of 2 and 6 both differ by 2, and the first one seen
						// wins.
						if (df < sMatch)
						{
							cMatch = match[i];
							sMatch = df;
						}
					}
				}

				return cMatch;
			}
		}

		private void printConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
		{
			int numConfigs = configs.length;
			for (int i = 0; i < numConfigs; i++)
			{
				printConfig(egl, display, configs[i]);
			}
		}

		/**
		 * Queries each attribute in ATTRIBUTES and, when a query fails, drains the EGL error queue
		 * so a later checkEglError does not report that failure; the values read are not kept.
		 */
		private static void printConfig(EGL10 egl, EGLDisplay display, EGLConfig config)
		{
			int[] value = new int[1];
			for (int i = 0; i < ATTRIBUTES.length; i++)
			{
				int attribute = ATTRIBUTES[i];
				String name = ATTRIBUTE_NAMES[i];
				if (!egl.eglGetConfigAttrib(display, config, attribute, value))
				{
					while (egl.eglGetError() != EGL10.EGL_SUCCESS)
					;
				}
			}
		}

		/**
		 * initGL and getViewSettings run before GL2JNILib.bitsPerPixel, depthBits, stencilBits and
		 * msaaSamples are read below.
		 */
		@Override
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			GL2JNILib.initGL();

			GL2JNILib.getViewSettings();

			boolean hasCoverage = false;

			// check for coverage support
			String ext = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			// StringTokenizer splits on whitespace, so the extension name must match a whole
			// token.
			StringTokenizer st = new StringTokenizer(ext);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equals("EGL_NV_coverage_sample"))
				{
					hasCoverage = true;
				}
			}

			GL2JNIView.checkEglError("chooseConfig (init)", egl);

			// get color format
			switch (GL2JNILib.bitsPerPixel)
			{
			// 24 gives 8/8/8 with no alpha and 32 adds 8 alpha bits; 16 and any other value fall
			// back to 5/6/5 with no alpha.
			case 24:
				redSize = 8;
				greenSize = 8;
				blueSize = 8;
				alphaSize = 0;
				break;

			case 32:
				redSize = 8;
				greenSize = 8;
				blueSize = 8;
				alphaSize = 8;
				break;

			case 16:
			default:
			{
				redSize = 5;
				greenSize = 6;
				blueSize = 5;
				alphaSize = 0;
				break;
			}
			}

			// other settings
			minDepthSize = GL2JNILib.depthBits;
			minStencilSize = GL2JNILib.stencilBits;
			desiredSampleCount = GL2JNILib.msaaSamples;

			// Get the number of minimally matching EGL configurations
			int[] num_config = new int[1];
			// This first call passes a null array only to learn the match count; the second call
			// fills an array of that size.
			if (hasCoverage)
				egl.eglChooseConfig(display, CONFIG_SPEC_WITH_COVERAGE, null, 0, num_config);
			else
				egl.eglChooseConfig(display, CONFIG_SPEC, null, 0, num_config);

			GL2JNIView.checkEglError("chooseConfig (get)", egl);

			int numConfigs = num_config[0];
			// When there are no candidates at all this throws, but when candidates exist and all
			// fail chooseBestConfig, the method returns null instead.
			if (numConfigs <= 0)
			{
				throw new IllegalArgumentException("No configs match configSpec");
			}

			// Allocate then read info for all configurations
			EGLConfig[] configs = new EGLConfig[numConfigs];
			if (hasCoverage)
				egl.eglChooseConfig(display, CONFIG_SPEC_WITH_COVERAGE, configs, numConfigs, num_config);
			else
				egl.eglChooseConfig(display, CONFIG_SPEC, configs, numConfigs, num_config);
			GL2JNIView.checkEglError("chooseConfig (list)", egl);

			EGLConfig config = chooseBestConfig(egl, display, configs, hasCoverage);

			GL2JNIView.checkEglError("chooseConfig (end)", egl);

			return config;
		}
	}
}
