// Stand-in for the Getui push SDK (com.igexin.sdk), which can't be had here: a command result
// (the stand-in runs no commands that report one).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
