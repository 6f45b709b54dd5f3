/*
 * Generic IRequestBuilder implementation that adds no members of its own.
 */
package tv.athena.imageloader

import tv.athena.imageloader.api.IRequestBuilder

class RequestBuilderHolder<T> : IRequestBuilder<T>
