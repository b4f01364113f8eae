package com.raldevel.luckids.rx;

/**
 * An error reported by the API. BaseObserver shows no toast for it.
 */
public class ApiException extends RuntimeException {
}
