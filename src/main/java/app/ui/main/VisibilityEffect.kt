/*
 * Runs once on first composition: only while firebaseEnabled is false, it hands the three flags to
 * checkPhoneExists. A later change to firebaseEnabled does not restart the effect.
 */
package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.api.ApiClient

@Composable
fun VisibilityEffect(
  firebaseEnabled: MutableState<Boolean>,
  channelFound: MutableState<Boolean>,
  isSubmitting: MutableState<Boolean>,
  showError: MutableState<Boolean>,
  vm: ApiClient
) {
  LaunchedEffect(Unit) {
    if (firebaseEnabled.value) return@LaunchedEffect
    checkPhoneExists(vm, channelFound, isSubmitting, showError)
  }
}
