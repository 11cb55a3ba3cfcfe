package com.alleren.covid19_rajasthan.utils;

/**
 * Progress and result callbacks of a screen that posts a form.
 */
public interface DialogListener {
    void showDialog();

    void hideDialog();

    void success();
}
