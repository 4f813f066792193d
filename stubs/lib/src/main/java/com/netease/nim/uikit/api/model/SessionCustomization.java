// Stand-in for the NIM UIKit (not served by any registry here): what a kind of session adds to the chat screen.
package com.netease.nim.uikit.api.model;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

/** The "more" actions of the message input (e.g. send a red packet). */
public class SessionCustomization {
    public ArrayList<BaseAction> actions;
}
