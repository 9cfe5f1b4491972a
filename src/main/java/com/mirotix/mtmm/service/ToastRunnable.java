/*
 * Shows the stored message as a short toast through the owner's application context whenever run
 * is called. The owner and the message are fixed at construction.
 */
package com.mirotix.mtmm.service;

import android.widget.Toast;

/**
 * Show a toast
 */
class ToastRunnable implements Runnable {
    final WatchingService owner;

    private final String message;

    ToastRunnable(WatchingService owner, String message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run()
    {
        Toast.makeText(owner.getApplicationContext(), message,
                Toast.LENGTH_SHORT).show();
    }
}
