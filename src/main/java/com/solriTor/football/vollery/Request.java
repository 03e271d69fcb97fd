package com.solriTor.football.vollery;

/**
 * A request whose parsed response is of type T.
 */
public abstract class Request<T> {
}
