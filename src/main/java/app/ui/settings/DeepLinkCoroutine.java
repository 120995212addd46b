/*
 * This coroutine body refreshes one cached dataset, chosen by a kind string. For "twins" it loads
 * the wallet and saves it to the local store. For "gift" it loads the gift catalog into the avatar
 * catalog holder. Any other kind does nothing, and invoke returns Unit whatever the body does.
 */
package app.ui.settings;

import app.api.ApiClient;
import app.chat.LocalStore;
import catalog.AvatarUrls;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeepLinkCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $kind;
    public final ApiClient $viewModel;

    /**
     * The continuation comes first here, unlike the other coroutines in this package, and create
     * keeps that order.
     */
    public DeepLinkCoroutine(Continuation continuation, String str, ApiClient lVar) {
        super(2, continuation);
        this.$kind = str;
        this.$viewModel = lVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeepLinkCoroutine(continuation, this.$kind, this.$viewModel);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeepLinkCoroutine coroutine = (DeepLinkCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        String kind = this.$kind;
        // kind must not be null, since equals is called on it directly and a null kind throws
        // NullPointerException.
        boolean equals = kind.equals("twins");
        ApiClient lVar = this.$viewModel;
        if (equals) {
            // Passes 50 and "all" to getWallet and saves the returned value as it is.
            LocalStore.INSTANCE.saveWallet(lVar.getWallet(50, "all"));
        } else if (kind.equals("gift")) {
            AvatarUrls.INSTANCE.setCatalogPayload(lVar.getGiftCatalog());
        }
        return Unit.INSTANCE;
    }
}
