package app.coroutine.context;

import app.functions.Function2;

/**
 * Set of context elements that can be looked up, folded, combined or removed by key.
 */
public interface CoroutineContext {
    public ContextElement get(Key key);

    public Object fold(Object initial, Function2 operation);

    public CoroutineContext plus(CoroutineContext context);

    public CoroutineContext minusKey(Key key);
}
