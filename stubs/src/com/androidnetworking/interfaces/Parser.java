// Stand-in for Fast Android Networking (not served by any registry here): the parser type whose
// factory AndroidNetworking.setParserFactory takes.
package com.androidnetworking.interfaces;

public interface Parser {

    /** Makes the parsers for typed responses. The app only asks for strings, which need none. */
    abstract class Factory {
    }
}
