package game;

import java.util.Vector;

// The list that callers fill with Mob and Player objects.
public final class MyVector extends Vector<Object> {
}
