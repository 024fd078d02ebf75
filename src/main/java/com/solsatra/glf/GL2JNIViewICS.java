/*
 * Builds a GL view on GLSurfaceViewICS with its own context and surface factories, config chooser
 * and renderer, all registered in the constructor with the renderer last. The renderer passes
 * frames and resizes to GL2JNILib, putting the surface's longer side first, and does nothing when
 * a surface is created. Config selection reads color, depth, stencil and sample settings from
 * GL2JNILib and filters EGL's candidates the same way GL2JNIView's chooser does. pauseRendering
 * and resumeRendering expose the base view's pause and resume, and setCurrentContext3 switches
 * between indexed contexts and surfaces held in the view.
 */
package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class GL2JNIViewICS extends GLSurfaceViewICS
{
	private static String TAG = "GL2JNIViewICS";
	private static final boolean DEBUG = false;

	public GL2JNIViewICS(Context context, boolean translucent)
	{
		super(context);
		// Registration follows the same order as GL2JNIView's constructor: holder format,
		// factories, chooser, then renderer.
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactoryICS(this));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactoryICS(this));
		setEGLConfigChooser(new ConfigChooserICS());
		setRenderer(new RendererICS());
	}

	private void setupView(boolean translucent)
	{
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactoryICS(this));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactoryICS(this));
		setEGLConfigChooser(new ConfigChooserICS());
		setRenderer(new RendererICS());
	}
	
	// Context & Surface data
        
        static int SAMPLE_BUFFERS_ATTR     = 0x30E0;
        /**
         * These keys belong to this class alone; ConfigChooserICS reads them from here and not
         * from GL2JNIView.
         */
        static int SAMPLES_ATTR            = 0x30E1;
        static int COVERAGE_BUFFERS_ATTR   = 0x30E2;
        static int COVERAGE_SAMPLES_ATTR   = 0x30E3;
        static int DESIRED_SAMPLES         = 4;
        static int CONTEXT_CLIENT_VERSION  = 0x3098;

	/**
	 * setCurrentContext3 indexes eglSurfaces and eglContexts with the same index, so both must
	 * cover every index passed; while they are null it returns false.
	 */
	EGL10         egl            = null;
	EGLDisplay    eglDisplay     = null;
	EGLSurface    eglSurface     = null;
	EGLContext[]  eglContexts    = null;
	EGLSurface[]  eglSurfaces    = null;

                

	// error handling
	
	private static int errorCount = 0;
	/**
	 * Follows the same draining rule as GL2JNIView.checkEglError but keeps a separate static
	 * errorCount, so the two classes' counters never affect each other.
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

        static int[] PBUFFER_ATTRIBS = new int[] {
										 EGL10.EGL_WIDTH, 1,
										 EGL10.EGL_HEIGHT, 1, 
										 EGL10.EGL_NONE };

	
	/**
	 * Final public wrappers that let the host pause and resume the base view directly.
	 */
	public final void pauseRendering()
	{
		super.onPause();
	}
	public final void resumeRendering()
	{
		super.onResume();
	}

    /**
     * Binds eglContexts[context] with eglSurfaces[context] as draw and read surface and returns
     * eglMakeCurrent's result. Any exception gives false, and drained EGL errors do not change the
     * result.
     */
    public final boolean setCurrentContext3(int context)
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

	static final class RendererICS implements ICSRenderer
	{
		private RendererICS()
		{
		}

		private static void onSurfaceLost()
		{
		}

		@Override
		public final void onDrawFrame()
		{
			GL2JNILib.step();
		}

		@Override
		public final void onSurfaceChanged(int newWidth, int newHeight)
		{
			System.out.println("Renderer::onSurfaceChanged========width="+ newWidth+" height="+newHeight);

			// always pass the larger side first
			int width = newWidth;
			int height = newHeight;
			// For example, a 1280x720 surface has width >= height, so the sides swap to width 720,
			// height 1280, and resize receives (1280, 720). A 720x1280 surface is not swapped and
			// also gives (1280, 720); a square one passes its side twice.
			if(width >= height)
			{
				width = newHeight;
				height = newWidth;
			}

			GL2JNILib.resize(height, width);
		}

		/**
		 * Unlike GL2JNIView's renderer, this one does not report surface creation to GL2JNILib.
		 */
		@Override
		public final void onSurfaceCreated()
		{

		}

	}

	/**
	 * Same selection as GL2JNIView.ConfigChooser: exact color sizes, at least the requested depth and
	 * stencil bits, then the sample count nearest msaaSamples when coverage is available.
	 */
	static class ConfigChooserICS implements ICSConfigChooser
	{
		/**
		 * At least 4 bits per channel, so 565, 888 and 8888 configs reach chooseBestConfig, which
		 * checks exact sizes.
		 */
		private static int[]				CONFIG_SPEC	= { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE,
				GL2JNIViewICS.DESIRED_SAMPLES, EGL10.EGL_NONE						};

		private static int[]				CONFIG_SPEC_WITH_COVERAGE	= { EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4, EGL10.EGL_RENDERABLE_TYPE,
				GL2JNIViewICS.DESIRED_SAMPLES, GL2JNIViewICS.COVERAGE_BUFFERS_ATTR, GL2JNIViewICS.COVERAGE_SAMPLES_ATTR, EGL10.EGL_NONE	};

		/**
		 * Must stay the same length and order as ATTRIBUTE_NAMES, because printConfig reads both
		 * with one index.
		 */
		private static final int[]			ATTRIBUTES	= new int[] { EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE, EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE,
				EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE, EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT,
				EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE, EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE,
				0x3030, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS, EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE,
				EGL10.EGL_TRANSPARENT_RED_VALUE, EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, 0x3039, 0x303A,
				0x303B, 0x303C, EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
				0x3042, GL2JNIViewICS.SAMPLE_BUFFERS_ATTR, GL2JNIViewICS.SAMPLES_ATTR							};

		private static final String[]		ATTRIBUTE_NAMES	= new String[] { "EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE", "EGL_GREEN_SIZE", "EGL_RED_SIZE",
				"EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID", "EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH",
				"EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES", "EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE",
				"EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE", "EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB", "EGL_BIND_TO_TEXTURE_RGBA",
				"EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE", "EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT",
				"EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV" };

		protected int						redSize;
		protected int						greenSize;
		protected int						blueSize;
		protected int						alphaSize;
		protected int						minDepthSize;
		protected int						minStencilSize;
		protected int						desiredSampleCount;

		/**
		 * A one-slot output buffer shared by every getConfigAttrib call on this instance.
		 */
		private int[]						attrValue	= new int[1];

		ConfigChooserICS()
		{
		}

		/**
		 * Gives 0 whenever eglGetConfigAttrib fails.
		 */
		private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attr, int defValue)
		{
			if (egl.eglGetConfigAttrib(display, config, attr, attrValue)) return attrValue[0];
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
				if (d < minDepthSize || s < minStencilSize) continue;

				// check for exact bits per pixel
				int r = getConfigAttrib(egl, display, configs[i], EGL10.EGL_RED_SIZE, 0);
				int g = getConfigAttrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE, 0);
				int b = getConfigAttrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE, 0);
				int a = getConfigAttrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE, 0);

				// For example, with bitsPerPixel 16 only configs with exactly 5/6/5 and alpha 0
				// get past this check.
				if (r != redSize || g != greenSize || b != blueSize || a != alphaSize) continue;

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
				// This stays the result when no candidate reports a positive sample count, which
				// is always the case when hasCoverage is false.
				EGLConfig cMatch = match[0];

				for (int i = 0; i < nMatch; i++)
				{
					int s = 0;
					if (hasCoverage)
					{
						int sb = getConfigAttrib(egl, display, match[i], GL2JNIViewICS.SAMPLE_BUFFERS_ATTR, 0);
						int sc = getConfigAttrib(egl, display, match[i], GL2JNIViewICS.SAMPLES_ATTR, 0);

						// For example, 1 buffer times 4 samples gives s = 4, and no sample buffers
						// gives 0.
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

						// On a tie the earlier config wins: with a desired count of 4, s values of
						// 2 and then 6 both differ by 2, so the one with 2 is kept.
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
		 * A failed query only triggers draining of the EGL error queue, so a later checkEglError
		 * does not count it; the values read are not kept.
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
		 * GL2JNILib's settings must be loaded by initGL and getViewSettings before its
		 * bitsPerPixel, depthBits, stencilBits and msaaSamples fields are read.
		 */
		@Override
		public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
		{
			GL2JNILib.initGL();

			GL2JNILib.getViewSettings();

			boolean hasCoverage = false;

			// check for coverage support
			String ext = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
			// Tokens are split on whitespace, so only an exact whole-token match turns coverage
			// on.
			StringTokenizer st = new StringTokenizer(ext);
			while (st.hasMoreTokens())
			{
				String token = st.nextToken();
				if (token.equals("EGL_NV_coverage_sample"))
				{
					hasCoverage = true;
				}
			}

			GL2JNIViewICS.checkEglError("chooseConfig (init)", egl);

			// get color format
			switch (GL2JNILib.bitsPerPixel)
			{
				// 24 maps to 8/8/8 with no alpha and 32 to 8/8/8/8; 16 and any unlisted value map
				// to 5/6/5 with no alpha.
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
			// Counting pass: a null array and size 0 only report how many configs match.
			if (hasCoverage)
				egl.eglChooseConfig(display, CONFIG_SPEC_WITH_COVERAGE, null, 0, num_config);
			else
				egl.eglChooseConfig(display, CONFIG_SPEC, null, 0, num_config);

			GL2JNIViewICS.checkEglError("chooseConfig (get)", egl);

			int numConfigs = num_config[0];
			// No candidates at all throws, but when candidates exist and none pass
			// chooseBestConfig, the method returns null.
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
			GL2JNIViewICS.checkEglError("chooseConfig (list)", egl);

			EGLConfig config = chooseBestConfig(egl, display, configs, hasCoverage);
			GL2JNIViewICS.checkEglError("chooseConfig (end)", egl);

			return config;
		}
	}
}
