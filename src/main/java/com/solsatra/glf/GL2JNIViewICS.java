package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Counterpart of GL2JNIView built on GLSurfaceViewICS. The ICS factories, chooser and renderer are
 * installed in the constructor.
 */
class GL2JNIViewICS extends GLSurfaceViewICS
{
	private static String TAG = "GL2JNIViewICS";
	private static final boolean DEBUG = false;

	public GL2JNIViewICS(Context context, boolean translucent)
	{
		super(context);
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactoryICS(this, (byte) 0));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactoryICS(this, (byte) 0));
		setEGLConfigChooser(new GL2JNIViewICS$ConfigChooserICS((byte) 0));
		setRenderer(new GL2JNIViewICS$RendererICS((byte) 0));
	}

	private void setupView(boolean translucent)
	{
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactoryICS(this, (byte) 0));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactoryICS(this, (byte) 0));
		setEGLConfigChooser(new GL2JNIViewICS$ConfigChooserICS((byte) 0));
		setRenderer(new GL2JNIViewICS$RendererICS((byte) 0));
	}
	
	// Context & Surface data
        
        static int SAMPLE_BUFFERS_ATTR     = 0x30E0;
        static int SAMPLES_ATTR            = 0x30E1;
        static int COVERAGE_BUFFERS_ATTR   = 0x30E2;
        static int COVERAGE_SAMPLES_ATTR   = 0x30E3;
        static int DESIRED_SAMPLES         = 4;
        static int CONTEXT_CLIENT_VERSION  = 0x3098;

	EGL10         egl            = null;
	EGLDisplay    eglDisplay     = null;
	EGLSurface    eglSurface     = null;
	EGLContext[]  eglContexts    = null;
	EGLSurface[]  eglSurfaces    = null;

                

	// error handling
	
	private static int errorCount = 0;
	/**
	 * Same draining rule as GL2JNIView.checkEglError, with its own static errorCount that stays
	 * above 100 after a give-up until the next call resets it.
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
	 * These call the base class directly, with no gameplay check.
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
     * Binds the indexed context with its surface for both drawing and reading. Any exception, such
     * as a null array or an index out of range, yields false.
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
}
