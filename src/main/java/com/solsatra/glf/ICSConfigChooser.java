package com.solsatra.glf;

import android.opengl.GLSurfaceView;

/**
 * Config chooser of a GLSurfaceViewICS.
 */
interface ICSConfigChooser extends GLSurfaceView.EGLConfigChooser
{
}
