package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.app.Application;

/**
 * The application class that MainApplication builds on.
 */
public class BaseApplication extends Application {
}
