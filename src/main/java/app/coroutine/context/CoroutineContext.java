/*
 * Declares a context contract with lookup by key, folding over elements, combining two contexts
 * and removing the element stored under a key.
 */
package app.coroutine.context;

import kotlin.jvm.functions.Function2;

public interface CoroutineContext {
    public kotlin.coroutines.CoroutineContext.Element get(kotlin.coroutines.CoroutineContext.Key key);

    public Object fold(Object initial, Function2 operation);

    public CoroutineContext plus(CoroutineContext context);

    public CoroutineContext minusKey(kotlin.coroutines.CoroutineContext.Key key);
}
