/*
 * Mock-exam speaking correction: the parent screen with isMock returning true, which changes the
 * title and both server calls.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

/**
 * 口语模考批改: the speaking correction screen for mock exams (task type 1). It loads and finishes
 * through the 口语模考 calls; everything else is Correct_listener_lxActivity.
 */
public class Correct_listener_mkActivity extends Correct_listener_lxActivity {

    @Override
    protected boolean isMock() {
        return true;
    }
}
