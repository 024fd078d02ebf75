package com.solsatra.glf;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.solsatra.android.ANMP.GloftM3HM.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftM3HM.GloftM3HM;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A GLSurfaceView whose EGL context, window surface, config and renderer all come from this
 * package's factories and chooser.
 */
class GL2JNIView extends GLSurfaceView
{
	private static String TAG = "GL2JNIView";
	private static final boolean DEBUG = false;

	/**
	 * The EGL factories and the config chooser are installed before setRenderer, because
	 * GLSurfaceView rejects them once a renderer is set.
	 */
	public GL2JNIView(Context context, boolean translucent)
	{
		super(context);
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory(new EglContextFactory(this, (byte) 0));
		setEGLWindowSurfaceFactory(new EglWindowSurfaceFactory(this, (byte) 0));
		setEGLConfigChooser(new GL2JNIView$ConfigChooser((byte) 0));
		setRenderer(new GL2JNIView$Renderer((byte) 0));
	}

	private void setupView(boolean translucent)
	{
		if (translucent) getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setEGLContextFactory         (new EglContextFactory(this, (byte) 0));
		setEGLWindowSurfaceFactory   (new EglWindowSurfaceFactory(this, (byte) 0));
		setEGLConfigChooser          (new GL2JNIView$ConfigChooser((byte) 0));
		setRenderer                  (new GL2JNIView$Renderer((byte) 0));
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
	 * errorCount is static and shared by all callers. After a give-up it stays above 100, so the
	 * next call skips draining, resets it and returns true.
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
	 * Attribute list for a 1x1 pbuffer, terminated by EGL_NONE.
	 */
	static int[] PBUFFER_ATTRIBS = new int[] {
										 EGL10.EGL_WIDTH, 1,
										 EGL10.EGL_HEIGHT, 1, 
										 EGL10.EGL_NONE };

    /**
     * Binds the indexed context with its surface as both the draw and the read surface. Any
     * exception, such as a null array or an index out of range, yields false.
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
		// The GL thread is paused only while the activity reports gameplay; otherwise this call
		// only logs.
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
		// Resume is forwarded under the same gameplay check as onPause.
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
            // Reapplied on every focus gain, after the base class has handled the change.
            if (hasFocus) 
            {
                LowProfileListener.ActivateImmersiveMode(GL2JNIActivity.activeInstance);
            }
    
        }	
}
