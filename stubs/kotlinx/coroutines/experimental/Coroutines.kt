// Stand-in for kotlinx.coroutines' pre-1.0 experimental API (async, runBlocking), handed to current kotlinx-coroutines.
package kotlinx.coroutines.experimental

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async as scopeAsync

/** Runs block on the shared background pool, as the experimental top-level async did. */
fun <T> async(block: suspend CoroutineScope.() -> T): Deferred<T> = CoroutineScope(Dispatchers.Default).scopeAsync(block = block)

/**
 * Takes no context, unlike the experimental library's runBlocking, whose context argument
 * defaulted to empty.
 */
fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T = kotlinx.coroutines.runBlocking(block = block)
