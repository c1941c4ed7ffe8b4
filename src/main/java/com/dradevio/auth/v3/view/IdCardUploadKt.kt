/*
 * Renders a screen that asks the user to photograph and upload both sides of an identity card: a
 * title bar, two headings, two tappable image slots and a submit button, stacked in a Compose
 * Column. IdCardUpload keeps no state of its own. The caller passes in the two file paths and the
 * callbacks, and each recomposition works out from those paths whether a slot shows a placeholder
 * drawable or the chosen file loaded through Coil. Tapping a slot only invokes its callback, so
 * the screen changes only when the caller recomposes it with new paths. The submit button accepts
 * taps only once both paths are non-empty.
 */
package com.dradevio.auth.v3.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.alvirel.common.DensityUtil
import com.dradevio.auth.R
import com.dradevio.uicore.view.ColoredTitleBar
import java.io.File

/**
 * Design-time preview with no-op callbacks and empty paths. isNullOrEmpty treats both paths as
 * missing, so the preview shows both placeholders and a disabled grey button.
 */
@Preview
@Composable
fun IdCardUploadPreview() {
    // 双面身份证上传页面
    IdCardUpload(
        backClick = {

        }, idCardBackClick = {

        }, idCardBackPath = "", idCardFontClick = {

        }, idCardFontPath = "", buttonClick = {

        }
    )
}

/**
 * 双面身份证上传页面
 **/
@Composable
fun IdCardUpload(
    backClick: () -> Unit,
    idCardBackClick: () -> Unit,
    idCardBackPath: String?,
    idCardFontClick: () -> Unit,
    idCardFontPath: String?,
    buttonClick: () -> Unit
) {
    // A slot counts as filled only when its path is neither null nor empty. These flags choose
    // between placeholder and loaded image, and decide whether the re-upload badge is drawn.
    val backHasImage = !idCardBackPath.isNullOrEmpty()
    val fontHasImage = !idCardFontPath.isNullOrEmpty()
    // Submit is allowed only when both slots are filled. For example, a non-empty idCardBackPath
    // with a null idCardFontPath gives false.
    val buttonEnable = backHasImage && fontHasImage
    // fillMaxHeight on this outer Column is what lets the weighted Spacer further down push the
    // button to the bottom edge.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(
                color = colorResource(
                    id = R.color.bg_Color_FFFFFF
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // backClick is handed over as leftClick while showLeftBack is false. What ColoredTitleBar
        // does with that pair is decided inside it.
        ColoredTitleBar(
            leftClick = backClick,
            showLeftBack = false
        )
        Text(
            text = "请拍摄上传本人身份证",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            color = colorResource(
                id = R.color.text_Color_000000
            ),
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Text(
            text = "请保证证件边框完整、字迹清晰、亮度均匀",
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = colorResource(
                id = R.color.text_Color_666666
            ),
            fontSize = 14.sp,
            textAlign = TextAlign.Center
        )
        // Grey rounded card that holds both upload slots. Its 16dp side padding plus each slot's
        // own 16dp insets the images 32dp from the screen edges.
        Column(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 30.dp)
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    color = colorResource(id = R.color.bg_Color_F7F7F7),
                    shape = RoundedCornerShape(8.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // First slot, bound to idCardBackPath. It has no bottom padding because the second
            // slot's top padding already separates them.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        idCardBackClick.invoke()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                if (!backHasImage) {
                    // The placeholder height follows its width through aspectRatio(1.79f). A
                    // 300dp-wide slot, for example, is about 167.6dp tall, and the loaded image
                    // below uses the same ratio so the slot does not change size.
                    Image(
                        painter = painterResource(R.drawable.img_upload_id_card_1),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(
                                1.79f
                            )
                    )
                } else {
                    val context = LocalContext.current
                    val imageLoader = LocalImageLoader.current
                    // rememberImagePainter keeps the painter across recompositions. The request
                    // loads the file from local storage, fades it in, and rounds its corners by
                    // the value DensityUtil.dpToPx returns for 8f, since Coil's
                    // RoundedCornersTransformation takes its radius in pixels.
                    val painter = rememberImagePainter(
                        request = ImageRequest.Builder(
                            context = context
                        ).data(File(idCardBackPath!!))
                            .crossfade(true)
                            .transformations(RoundedCornersTransformation(DensityUtil.dpToPx(context, 8f).toFloat()))
                            .build(),
                        imageLoader = imageLoader
                    )
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(
                                1.79f
                            )
                    )
                }
                // The badge is declared after the image, and Box draws its children in order, so
                // it sits on top of the picture, pinned to the top-right corner.
                if (backHasImage) {
                    Image(
                        painter = painterResource(
                            R.drawable.icon_re_upload
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .width(104.dp)
                            .height(24.dp)
                            .align(Alignment.TopEnd)
                    )
                }
            }

            // Second slot, bound to idCardFontPath. Unlike the first slot it adds bottom padding,
            // closing the grey card evenly.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 16.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        idCardFontClick.invoke()
                    },
                contentAlignment = Alignment.TopStart
            ) {
                if (!fontHasImage) {
                    // Unlike the first slot, this slot uses ContentScale.Crop for both the
                    // placeholder and the loaded file. Any image whose shape differs from 1.79:1
                    // fills the slot and is trimmed, rather than fitted inside it.
                    Image(
                        painter = painterResource(R.drawable.img_upload_id_card_2),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(
                                1.79f
                            ),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    val context = LocalContext.current
                    val imageLoader = LocalImageLoader.current
                    // Built the same way as the first slot's painter: the local file, a crossfade,
                    // and corners rounded by the pixel value derived from 8f.
                    val painter = rememberImagePainter(
                        request = ImageRequest.Builder(
                            context = context
                        ).data(File(idCardFontPath))
                            .crossfade(true)
                            .transformations(RoundedCornersTransformation(DensityUtil.dpToPx(context, 8f).toFloat()))
                            .build(),
                        imageLoader = imageLoader
                    )
                    Image(
                        painter = painter,
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(
                                1.79f
                            ),
                        contentScale = ContentScale.Crop
                    )
                }
                // The re-upload badge is shown only when this slot already holds a file, so a
                // second tap on the slot reads as replacing the picture.
                if (fontHasImage) {
                    Image(
                        painter = painterResource(
                            R.drawable.icon_re_upload
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .width(104.dp)
                            .height(24.dp)
                            .align(
                                Alignment.TopEnd
                            )
                    )
                }


            }
        }
        // Weight 1f takes up all the vertical space left in the full-height Column, which keeps
        // the submit button at the bottom however tall the card is.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .height(44.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(
                        id = if (!buttonEnable) R.color.bg_Color_CCCCCC
                        else R.color.color_FF6900
                    ),
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = buttonEnable
                ) {
                    buttonClick.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "提交",
                color = colorResource(
                    id = R.color.text_Color_FFFFFF
                ),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
