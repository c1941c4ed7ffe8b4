package com.dradevio.uicore.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle

/**
 * Text field that shows the placeholder in placeholderStyle while the value is empty.
 * selfMaxLines bounds the lines when singleLine is false.
 */
@Composable
fun DecoratedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    placeholder: String = "",
    placeholderStyle: TextStyle = textStyle,
    singleLine: Boolean = false,
    selfMaxLines: Int = Int.MAX_VALUE,
    cursor: Brush = SolidColor(Color.Black)
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = textStyle,
        singleLine = singleLine,
        maxLines = if (singleLine) 1 else selfMaxLines,
        cursorBrush = cursor,
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                if (value.isEmpty()) Text(text = placeholder, style = placeholderStyle)
                innerTextField()
            }
        }
    )
}
