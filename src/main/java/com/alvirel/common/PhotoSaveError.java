package com.alvirel.common;

/** Why a picked photo could not be saved. */
public final class PhotoSaveError {
    private final Exception exception;

    public PhotoSaveError(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
