package app.base

/**
 * Where BaseActivity sends a back press that its subclass does not route itself: the press is
 * consumed and nothing else happens, so back never simply finishes such a screen.
 */
object BackPressHandler {
    fun handle() {}
}
