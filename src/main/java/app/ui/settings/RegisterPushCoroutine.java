package app.ui.settings;

import android.content.Context;

import app.api.ApiClient;
import app.chat.NotificationSettings;

import me.twin.app.push.TwinPush;

/**
 * Keeps push registration in line with NotificationSettings.
 */
public final class RegisterPushCoroutine extends I2.j implements P2.e_2 {
    public final Context $context;
    public final NotificationSettings $register;
    public final ApiClient $settings;

    public RegisterPushCoroutine(NotificationSettings notificationSettings, Context context, ApiClient apiClient, G2.d_2 continuation) {
        super(2, continuation);
        this.$register = notificationSettings;
        this.$context = context;
        this.$settings = apiClient;
    }

    @Override
    public final G2.d_2 create(Object obj, G2.d_2 continuation) {
        Context context = this.$context;
        ApiClient apiClient = this.$settings;
        return new RegisterPushCoroutine(this.$register, context, apiClient, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RegisterPushCoroutine) create((a3.C_2) obj, (G2.d_2) obj2)).invokeSuspend(C2.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        H2.a_2 coroutineSingletons = H2.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.E(obj);
        // Only enabledAll decides the branch, and it is read when the body runs. When it is false,
        // unregister is called with the ApiClient and without the context.
        if (this.$register.enabledAll) {
            TwinPush.INSTANCE.refreshTokenAndRegister(this.$context, this.$settings);
        } else {
            TwinPush.INSTANCE.unregister(this.$settings);
        }
        return C2.B_2.a;
    }
}
