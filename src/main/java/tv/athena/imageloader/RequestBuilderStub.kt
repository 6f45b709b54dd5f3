/*
 * Implements IRequestBuilder for any T, adding no members or state.
 */
package tv.athena.imageloader

import tv.athena.imageloader.api.IRequestBuilder

class RequestBuilderStub<T> : IRequestBuilder<T>
