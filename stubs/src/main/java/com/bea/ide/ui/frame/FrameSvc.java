package com.bea.ide.ui.frame;

import java.awt.Frame;

import javax.swing.JFrame;

/**
 * Stand-in for the IDE's frame service: the IDE's main window, an empty frame here.
 */
public class FrameSvc
{
    private static final FrameSvc INSTANCE = new FrameSvc();
    private Frame _rootFrame;

    public static FrameSvc get()
    {
        return INSTANCE;
    }

    public synchronized Frame getRootFrame()
    {
        if (_rootFrame == null)
        {
            _rootFrame = new JFrame();
        }
        return _rootFrame;
    }
}
