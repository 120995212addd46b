/*
 * Holds the picker's emoji as space-separated literals, split once into one list per category when
 * the object is first used. The category lists are joined in a fixed order into all, and a short
 * default set is kept separately. codepoints turns an emoji into its code points in hex, joined by
 * underscores.
 */
package app.ui.chat

/** Emoji of the picker by category, and the Noto asset name of an emoji (its code points in hex, joined by "_"). */
object EmojiCodes {
    /**
     * Splitting only on spaces keeps multi-code-point emoji, such as flags or those with a
     * variation selector, as single entries; dropping empty pieces makes doubled spaces harmless.
     */
    private fun split(s: String): List<String> = s.split(' ').filter { it.isNotEmpty() }

    val smileys = split("😀 😃 😄 😁 😆 😅 😂 🤣 🙂 🙃 😉 😊 😇 🥰 😍 🤩 😘 😗 😚 😙 😋 😛 😜 🤪 😝 🤑 🤗 🤭 🤫 🤔 🤐 🤨 😐 😑 😶 😏 😒 🙄 😬 😌 😔 😪 🤤 😴 😷 🤒 🤕 🤢 🤮 🥵 🥶 🥴 😵 🤯 🤠 🥳 😎 🤓 🧐 😕 😟 🙁 😮 😯 😲 😳 🥺 😦 😧 😨 😰 😥 😢 😭 😱 😖 😣 😞 😓 😩 😫 🥱 😤 😡 😠 🤬 😈 👿 💀 💩 🤡 👻 👽 🤖")
    val gestures = split("👋 🤚 ✋ 🖖 👌 🤏 ✌️ 🤞 🤟 🤘 🤙 👈 👉 👆 👇 ☝️ 👍 👎 ✊ 👊 🤛 🤜 👏 🙌 👐 🤲 🤝 🙏 ✍️ 💅 🤳 💪 🦵 🦶 👂 👃 🧠 👀 👁️ 👅 👄")
    val animals = split("🐶 🐱 🐭 🐹 🐰 🦊 🐻 🐼 🐨 🐯 🦁 🐮 🐷 🐸 🐵 🐔 🐧 🐦 🐤 🦆 🦅 🦉 🦇 🐺 🐗 🐴 🦄 🐝 🐛 🦋 🐌 🐞 🐢 🐍 🐙 🦑 🐠 🐟 🐬 🐳 🐋 🦈 🐊 🌵 🌲 🌳 🌴 🌱 🌿 🍀 🍁 🍂 🌹 🌷 🌻 🌼 🌸 🌞 🌝 🌚 ⭐ 🌟 🔥 🌈 ❄️ 💧 🌊")
    val food = split("🍏 🍎 🍐 🍊 🍋 🍌 🍉 🍇 🍓 🍈 🍒 🍑 🥭 🍍 🥥 🥝 🍅 🍆 🥑 🥦 🥕 🌽 🌶️ 🥔 🥐 🍞 🧀 🥚 🍳 🥓 🍔 🍟 🍕 🌭 🥪 🌮 🌯 🍝 🍜 🍣 🍤 🍦 🍩 🍪 🎂 🍰 🧁 🍫 🍬 🍭 ☕ 🍵 🥤 🍺 🍻 🥂 🍷 🍸 🍹")
    val activity = split("⚽ 🏀 🏈 ⚾ 🎾 🏐 🏉 🎱 🏓 🏸 🥅 🏒 🏑 🏏 ⛳ 🏹 🎣 🥊 🥋 ⛸️ 🎿 🏂 🏋️ 🤸 🏆 🥇 🥈 🥉 🏅 🎖️ 🎫 🎪 🎭 🎨 🎬 🎤 🎧 🎼 🎹 🥁 🎷 🎺 🎸 🎻 🎲 🎯 🎳 🎮 🧩")
    val travel = split("🚗 🚕 🚙 🚌 🚎 🏎️ 🚓 🚑 🚒 🚐 🚚 🚛 🚜 🛴 🚲 🛵 🏍️ 🚨 🚔 🚍 🚘 🚖 🚡 🚠 🚟 🚃 🚋 🚝 🚄 🚅 🚈 🚂 🚆 🚇 🚊 🚉 ✈️ 🛫 🛬 🚀 🛸 🚁 ⛵ 🚤 🛳️ 🚢 ⚓ 🗺️ 🗽 🗼 🏰 🏯 🏟️ 🎡 🎢 🎠 ⛲ 🏖️ 🏝️ 🏔️ 🗻 🌋 🏠 🏡 🏢 🌃 🌉 🌌")
    val objects = split("⌚ 📱 💻 ⌨️ 🖥️ 🖨️ 🖱️ 💾 💿 📷 📸 📹 🎥 📞 ☎️ 📺 📻 🎙️ ⏰ ⌛ 📡 🔋 🔌 💡 🔦 🕯️ 💸 💵 💰 💳 💎 ⚖️ 🔧 🔨 ⚙️ 🔫 💣 🔪 🛡️ 🔮 💊 💉 🧬 🔬 🔭 🧹 🧺 🧻 🛁 🔑 🗝️ 🚪 🛋️ 🛏️ 🧸 🎁 🎈 🎉 🎊 ✉️ 📦 📝 📁 📅 📌 📎 ✂️ 🔒 🔓")
    val symbols = split("❤️ 🧡 💛 💚 💙 💜 🖤 🤍 🤎 💔 ❣️ 💕 💞 💓 💗 💖 💘 💝 💟 ☮️ ✝️ ☪️ 🕉️ ☯️ ♈ ♉ ♊ ♋ ♌ ♍ ♎ ♏ ♐ ♑ ♒ ♓ 🆔 ⚛️ ✅ ☑️ ✔️ ❌ ❎ ➕ ➖ ➗ ✖️ ♾️ ‼️ ⁉️ ❓ ❔ ❕ ❗ 💯 🔅 🔆 ⚠️ 🚸 🔱 ♻️ 🆗 🆕 🆒 🆓 🔝 🔴 🟠 🟡 🟢 🔵 🟣 ⚫ ⚪")
    val flags = split("🏳️ 🏴 🏁 🚩 🏳️‍🌈 🇷🇺 🇺🇦 🇧🇾 🇰🇿 🇺🇸 🇬🇧 🇩🇪 🇫🇷 🇮🇹 🇪🇸 🇵🇹 🇧🇷 🇦🇷 🇲🇽 🇨🇦 🇯🇵 🇰🇷 🇨🇳 🇮🇳 🇹🇷 🇦🇪 🇮🇱 🇪🇬 🇿🇦 🇦🇺 🇳🇿 🇬🇪 🇦🇲 🇦🇿 🇺🇿 🇰🇬 🇹🇯 🇹🇲 🇲🇩 🇵🇱 🇨🇿 🇸🇰 🇭🇺 🇷🇴 🇧🇬 🇷🇸 🇬🇷 🇫🇮 🇸🇪 🇳🇴 🇩🇰 🇳🇱 🇧🇪 🇨🇭 🇦🇹 🇱🇹 🇱🇻 🇪🇪")

    /**
     * The concatenation order fixes the category order in all; nothing removes duplicates, so an
     * emoji listed in two categories appears twice.
     */
    val all: List<String> = smileys + gestures + animals + food + activity + travel + objects + symbols + flags

    /** Shown while the user has no recent emoji yet. */
    val defaults = split("👍 ❤️ 😂 😮 😢 🔥 👏 🙏 😍 🎉")

    /** "😀" → "1f600", "❤️" → "2764_fe0f". */
    fun codepoints(emoji: String): String =
        emoji.codePoints().toArray().joinToString("_") { Integer.toHexString(it) }
}
