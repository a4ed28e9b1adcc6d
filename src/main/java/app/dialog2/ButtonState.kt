package app.dialog2

enum class ButtonState {
    LIMIT,
    CANGET,
    COUNTDOWN,
}
