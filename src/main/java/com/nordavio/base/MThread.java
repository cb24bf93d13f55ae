package com.nordavio.base;

/**
 * A thread whose work is doTask(); used as new MThread(){ doTask(){...} }.start().
 */
public abstract class MThread extends Thread {

    public abstract void doTask();

    @Override
    public void run() {
        try {
            doTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
