package actions

/** What a list row hands its actions to besides its callback; the icon rows take none (null). */
interface ActionHandler
