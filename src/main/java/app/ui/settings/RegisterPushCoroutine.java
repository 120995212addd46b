/*
 * A suspend lambda that brings push registration in line with a NotificationSettings value. It
 * re-registers when all notifications are enabled and unregisters otherwise, then completes with
 * Unit.
 */
package app.ui.settings;

import android.content.Context;

import app.api.ApiClient;
import app.chat.NotificationSettings;

import me.twin.app.push.TwinPush;

public final class RegisterPushCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final NotificationSettings $register;
    public final ApiClient $settings;

    /**
     * The NotificationSettings instance is fixed at construction and copied by create; its
     * enabledAll field is read only when the body runs.
     */
    public RegisterPushCoroutine(NotificationSettings notificationSettings, Context context, ApiClient apiClient, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$register = notificationSettings;
        this.$context = context;
        this.$settings = apiClient;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        Context context = this.$context;
        ApiClient apiClient = this.$settings;
        return new RegisterPushCoroutine(this.$register, context, apiClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterPushCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // For example, when enabledAll is true, the token is refreshed and registered using both
        // Context and ApiClient. When it is false, unregister is called with the ApiClient alone
        // and Context goes unused.
        if (this.$register.enabledAll) {
            TwinPush.INSTANCE.refreshTokenAndRegister(this.$context, this.$settings);
        } else {
            TwinPush.INSTANCE.unregister(this.$settings);
        }
        return kotlin.Unit.INSTANCE;
    }
}
