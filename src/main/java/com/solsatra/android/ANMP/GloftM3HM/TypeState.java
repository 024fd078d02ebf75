/*
 * Launch stages that onResume switches on and startGame advances.
 */
package com.solsatra.android.ANMP.GloftM3HM;

enum TypeState {INITIAL, READY_TO_START, GAME_STARTED}
