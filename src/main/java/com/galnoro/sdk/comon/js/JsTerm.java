/*
 * Bridge with no calls of its own; pages get only JsBase's window methods.
 */
package com.galnoro.sdk.comon.js;

/**
 * Bridge for pages that only open, close or step back (terms, maintenance).
 */
public class JsTerm extends JsBase {

    public interface Listener extends WindowListener {
    }

    public JsTerm(Listener listener) {
        super(listener);
    }
}
