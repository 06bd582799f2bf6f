/* Stand-in for libgame.so, the native cocos2d-x engine and C++ game that Fishrescue loads:
   empty, so that System.loadLibrary("game") finds a library. */
