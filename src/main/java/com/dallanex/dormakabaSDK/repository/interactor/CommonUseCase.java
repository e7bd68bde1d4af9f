/*
 * Declares three asynchronous operations; each passes its ErrorResponse result back through a
 * Kotlin Continuation and may return a suspension marker instead of the value.
 */
package com.dallanex.dormakabaSDK.repository.interactor;

import com.dallanex.dormakabaSDK.api.model.response.ErrorResponse;

import kotlin.coroutines.Continuation;

public interface CommonUseCase {
    Object invokeCreateDigitalCard(Continuation<? super ErrorResponse> continuation);
    Object invokeCreateToken(Continuation<? super ErrorResponse> continuation);
    Object invokeApiMonitoring(Continuation<? super ErrorResponse> continuation);
}
