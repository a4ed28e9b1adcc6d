package app.config
