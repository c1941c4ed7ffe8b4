/*
 * Defines a flat table of integer codes whose values equal the number in their names, grouped only
 * by position. As const val members of an object, they are compile-time constants that Kotlin and
 * Java callers read as static fields. They are inlined into the calling code, so changing a value
 * takes effect only where that code is recompiled.
 */
package com.dradevio.util

/** 编码常量。 */
object CodeConstants3{
    /**
     * Values count up from 1 with no offset: a code's value is exactly its suffix, so CODE_17 is
     * 17.
     */
    const val CODE_1:Int=1
    const val CODE_2:Int=2
    const val CODE_3:Int=3
    const val CODE_4:Int=4
    const val CODE_5:Int=5
    const val CODE_6:Int=6
    const val CODE_7:Int=7
    const val CODE_8:Int=8
    const val CODE_9:Int=9
    const val CODE_10:Int=10
    const val CODE_11:Int=11
    const val CODE_12:Int=12
    const val CODE_13:Int=13
    const val CODE_14:Int=14
    const val CODE_15:Int=15
    const val CODE_16:Int=16
    const val CODE_17:Int=17
    const val CODE_18:Int=18
    const val CODE_19:Int=19
    const val CODE_20:Int=20
    const val CODE_21:Int=21
    const val CODE_22:Int=22
    const val CODE_23:Int=23
    const val CODE_24:Int=24
    const val CODE_25:Int=25
    const val CODE_26:Int=26
    const val CODE_27:Int=27
    const val CODE_28:Int=28
    /**
     * The sequence jumps from 29 to 40 after this entry, so no constant holds 30 through 39 and
     * those numbers have no name here.
     */
    const val CODE_29:Int=29
    const val CODE_40:Int=40
    const val CODE_41:Int=41
    const val CODE_42:Int=42
    const val CODE_43:Int=43
    const val CODE_44:Int=44
    const val CODE_45:Int=45
    const val CODE_46:Int=46
    const val CODE_47:Int=47
    const val CODE_48:Int=48
    const val CODE_49:Int=49
    const val CODE_50:Int=50
    const val CODE_51:Int=51
    const val CODE_52:Int=52
    const val CODE_53:Int=53
    const val CODE_54:Int=54
    const val CODE_55:Int=55
    const val CODE_56:Int=56
    const val CODE_57:Int=57
    const val CODE_58:Int=58
    const val CODE_59:Int=59
    const val CODE_60:Int=60
    const val CODE_61:Int=61
    const val CODE_62:Int=62
    const val CODE_63:Int=63
    const val CODE_64:Int=64
    const val CODE_65:Int=65
    const val CODE_66:Int=66
    const val CODE_67:Int=67
    const val CODE_68:Int=68
    const val CODE_69:Int=69
    const val CODE_70:Int=70
    const val CODE_71:Int=71
    const val CODE_72:Int=72
    const val CODE_73:Int=73
    const val CODE_74:Int=74
    const val CODE_75:Int=75
    const val CODE_76:Int=76
    const val CODE_77:Int=77
    const val CODE_78:Int=78
    const val CODE_79:Int=79
    const val CODE_80:Int=80
    const val CODE_81:Int=81
    const val CODE_82:Int=82
    const val CODE_83:Int=83

    /**
     * The blank lines and spaces around = for CODE_84 and CODE_85 change nothing; the sequence
     * continues straight on from CODE_83.
     */
    const val CODE_84:Int = 84

    const val CODE_85:Int = 85
    const val CODE_86:Int=86
    const val CODE_87:Int=87
    const val CODE_88:Int=88
    const val CODE_89:Int=89
    const val CODE_90:Int=90
    const val CODE_91:Int=91
    const val CODE_92:Int=92
    const val CODE_93:Int=93
    /**
     * After 94 the next constant is 96, so 95 has no name in this object.
     */
    const val CODE_94:Int=94
    const val CODE_96:Int=96
    const val CODE_97:Int=97
    const val CODE_98:Int=98
    const val CODE_99:Int=99
    /**
     * 101 is skipped as well, so CODE_100 is followed directly by CODE_102.
     */
    const val CODE_100:Int=100
    const val CODE_102:Int=102
    const val CODE_103:Int=103
    const val CODE_104:Int=104
    const val CODE_105:Int=105
    const val CODE_106:Int=106
    const val CODE_107:Int=107
    const val CODE_108:Int=108
    const val CODE_109:Int=109
    const val CODE_110:Int=110
    const val CODE_111:Int=111
    const val CODE_112:Int=112
    const val CODE_113:Int=113
    const val CODE_114:Int=114
    const val CODE_115:Int=115
    const val CODE_116:Int=116
    const val CODE_117:Int=117
    const val CODE_118:Int=118
    const val CODE_119:Int=119
    const val CODE_120:Int=120
    const val CODE_121:Int=121
    const val CODE_122:Int=122
    const val CODE_123:Int=123
    const val CODE_124:Int=124
    const val CODE_125:Int=125
    const val CODE_126:Int=126
    const val CODE_127:Int=127
    const val CODE_128:Int=128
    const val CODE_129:Int=129
    const val CODE_130:Int=130
    const val CODE_131:Int=131
    const val CODE_132:Int=132
    const val CODE_133:Int=133
    const val CODE_134:Int=134
    const val CODE_135:Int=135
    const val CODE_136:Int=136
    const val CODE_137:Int=137
    const val CODE_138:Int=138
    const val CODE_139:Int=139
    const val CODE_140:Int=140
    const val CODE_141:Int=141
    const val CODE_142:Int=142
    const val CODE_143:Int=143
    const val CODE_144:Int=144
    const val CODE_145:Int=145
    const val CODE_146:Int=146
    const val CODE_147:Int=147
    const val CODE_148:Int=148
    const val CODE_149:Int=149
    const val CODE_150:Int=150
    const val CODE_151:Int=151

    const val CODE_152:Int=152
    const val CODE_153:Int=153

    const val CODE_154:Int=154
    const val CODE_155:Int=155
    const val CODE_156:Int=156
    const val CODE_157:Int=157
    const val CODE_158:Int=158
    const val CODE_159:Int=159
    const val CODE_160:Int=160
    const val CODE_161:Int=161
    const val CODE_162:Int=162
    const val CODE_163:Int=163
    const val CODE_164:Int=164
    const val CODE_165:Int=165
    const val CODE_166:Int=166
    const val CODE_167:Int=167
    const val CODE_168:Int=168
    const val CODE_169:Int=169
    const val CODE_170:Int=170
    const val CODE_171:Int=171
    const val CODE_172:Int=172

    const val CODE_173:Int=173
    const val CODE_174:Int=174
    const val CODE_175:Int=175
    const val CODE_176:Int=176
    const val CODE_177:Int=177
    const val CODE_178:Int=178
    const val CODE_179:Int=179
    const val CODE_180:Int=180
    const val CODE_181:Int=181
    const val CODE_182:Int=182
    const val CODE_183:Int=183
    const val CODE_184:Int=184
    const val CODE_185:Int=185
    const val CODE_186:Int=186
    const val CODE_187:Int=187

    /**
     * From here on the type is left to inference. The integer literals still make these Int
     * constants, identical in use to the explicitly typed ones above.
     */
    const val CODE_188 = 188
    const val CODE_189 = 189
    const val CODE_190 = 190
    const val CODE_191 = 191
    const val CODE_192 = 192
    const val CODE_193 = 193
    const val CODE_194 = 194
    const val CODE_195 = 195
    const val CODE_196 = 196
    const val CODE_197 = 197
    const val CODE_198 = 198
    const val CODE_199 = 199
    const val CODE_200 = 200
    const val CODE_201 = 201
    const val CODE_202 = 202
    /**
     * Values 204 and 205 are not defined, so CODE_203 is followed by CODE_206.
     */
    const val CODE_203 = 203
    const val CODE_206 = 206
    const val CODE_207 = 207
    const val CODE_208 = 208
    /**
     * CODE_209_A and CODE_209_B carry the same value 209. An equality test or a when branch on the
     * number therefore cannot tell which of the two names produced it.
     */
    const val CODE_209_A = 209
    const val CODE_209_B = 209
    const val CODE_210 = 210
    const val CODE_211 = 211
    const val CODE_212 = 212
    const val CODE_213 = 213
    const val CODE_214 = 214
    const val CODE_215 = 215
    const val CODE_216 = 216
    const val CODE_217 = 217
    const val CODE_218 = 218
    const val CODE_219 = 219
    const val CODE_220 = 220

    /**
     * The entries from 221 to 231 are separated by blank lines but continue the same one-step
     * sequence with no gaps.
     */
    const val CODE_221 = 221

    const val CODE_222 = 222

    const val CODE_223 = 223

    const val CODE_224 = 224

    const val CODE_225 = 225

    const val CODE_226 = 226

    const val CODE_227 = 227

    const val CODE_228 = 228

    const val CODE_229 = 229

    const val CODE_230 = 230

    /**
     * CODE_231 is the largest value defined. Nothing here checks ranges, so numbers above it or
     * inside the gaps simply have no matching name.
     */
    const val CODE_231 = 231
}
