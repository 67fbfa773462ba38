package io.nordeza.assist

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambda singletons shared by the composables of MainActivity.
@Suppress("UNCHECKED_CAST", "ObjectPropertyName")
object `ComposableSingletons$MainActivityKt` {

    /**
     * Each entry is built once, when this object is first accessed, and then reused, so every use
     * shares one instance instead of allocating a new lambda on each recomposition. The first
     * argument is the group key. It must differ from every other key in this object and must not
     * change between edits. Compose identifies the lambda's group by this key, so a changed key
     * makes the runtime treat the content as new and discard state remembered inside it. The false
     * argument turns off tracking, so the runtime records no recompose scopes for later
     * invalidation. That is enough here because a singleton's block is never replaced. The cast
     * only narrows the returned ComposableLambda to the function arity the slot expects. Type
     * arguments are erased at runtime and cannot be checked, which is why UNCHECKED_CAST is
     * suppressed and why ObjectPropertyName is suppressed for the dollar-sign name. The Int
     * parameter is Compose's change bitmask, not a value coming from the UI.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1350912090, false, `ComposableSingletons$MainActivityKt$1`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * RowScope entries take the container's RowScope as their first argument, so their bodies can
     * use row-only modifiers such as weight. They fit only content slots whose receiver is
     * RowScope. The numbers in the property names and in the backing class names follow separate
     * sequences: lambda_2 is backed by the class ending in 61. Read each pairing from its own line
     * rather than inferring it from position.
     */
    internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(10879149, false, `ComposableSingletons$MainActivityKt$61`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Function2 entries have no receiver scope. They suit plain composable slots that take only
     * the Composer and the change bitmask.
     */
    internal val lambda_3: Function2<Composer, Int, Unit> =
        composableLambdaInstance(746105301, false, `ComposableSingletons$MainActivityKt$72`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_4: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-273310097, false, `ComposableSingletons$MainActivityKt$83`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * LazyItemScope entries are item bodies for lazy lists. Their receiver gives access to
     * item-level modifiers sized against the list's parent, and they are valid only inside a lazy
     * list item.
     */
    internal val lambda_5: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1327294474, false, `ComposableSingletons$MainActivityKt$94`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-620773411, false, `ComposableSingletons$MainActivityKt$105`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-176950049, false, `ComposableSingletons$MainActivityKt$116`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_8: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1498192058, false, `ComposableSingletons$MainActivityKt$127`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-185703480, false, `ComposableSingletons$MainActivityKt$138`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * A new entry needs a key that no other line here already uses. Reusing a key would make two
     * different lambdas look like the same group to the runtime.
     */
    internal val lambda_10: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(63508961, false, `ComposableSingletons$MainActivityKt$2`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1661104664, false, `ComposableSingletons$MainActivityKt$13`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_12: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1510481966, false, `ComposableSingletons$MainActivityKt$24`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_13: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-510738301, false, `ComposableSingletons$MainActivityKt$35`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1382412095, false, `ComposableSingletons$MainActivityKt$46`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_15: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2042252331, false, `ComposableSingletons$MainActivityKt$56`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_16: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1157311680, false, `ComposableSingletons$MainActivityKt$57`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_17: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2081434716, false, `ComposableSingletons$MainActivityKt$58`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_18: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1834066731, false, `ComposableSingletons$MainActivityKt$59`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_19: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1435230352, false, `ComposableSingletons$MainActivityKt$60`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_20: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-431827348, false, `ComposableSingletons$MainActivityKt$62`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_21: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1513987324, false, `ComposableSingletons$MainActivityKt$63`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_22: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-511666230, false, `ComposableSingletons$MainActivityKt$64`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_23: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1613461797, false, `ComposableSingletons$MainActivityKt$65`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_24: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-85622410, false, `ComposableSingletons$MainActivityKt$66`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_25: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1289290929, false, `ComposableSingletons$MainActivityKt$67`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * ColumnScope entries take a column's scope as receiver, so their bodies can use column-only
     * modifiers such as weight and horizontal alignment.
     */
    internal val lambda_26: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(1747892662, false, `ComposableSingletons$MainActivityKt$68`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_27: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-608770453, false, `ComposableSingletons$MainActivityKt$69`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_28: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1155862644, false, `ComposableSingletons$MainActivityKt$70`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_29: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1406232285, false, `ComposableSingletons$MainActivityKt$71`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Renaming a property leaves the composition unaffected, because group identity comes from the
     * key, not from the property name.
     */
    internal val lambda_30: Function2<Composer, Int, Unit> =
        composableLambdaInstance(155646456, false, `ComposableSingletons$MainActivityKt$73`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_31: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(490108678, false, `ComposableSingletons$MainActivityKt$74`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_32: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-581160439, false, `ComposableSingletons$MainActivityKt$75`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_33: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1154308274, false, `ComposableSingletons$MainActivityKt$76`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_34: Function2<Composer, Int, Unit> =
        composableLambdaInstance(234530321, false, `ComposableSingletons$MainActivityKt$77`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_35: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1178924041, false, `ComposableSingletons$MainActivityKt$78`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_36: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1682817567, false, `ComposableSingletons$MainActivityKt$79`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_37: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2110382621, false, `ComposableSingletons$MainActivityKt$80`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_38: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1018292167, false, `ComposableSingletons$MainActivityKt$81`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_39: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(290418657, false, `ComposableSingletons$MainActivityKt$82`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_40: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-657085234, false, `ComposableSingletons$MainActivityKt$84`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_41: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1771793108, false, `ComposableSingletons$MainActivityKt$85`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_42: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(317441212, false, `ComposableSingletons$MainActivityKt$86`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_43: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1059797180, false, `ComposableSingletons$MainActivityKt$87`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_44: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1605198075, false, `ComposableSingletons$MainActivityKt$88`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_45: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1457795524, false, `ComposableSingletons$MainActivityKt$89`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_46: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(863393350, false, `ComposableSingletons$MainActivityKt$90`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_47: Function2<Composer, Int, Unit> =
        composableLambdaInstance(536643721, false, `ComposableSingletons$MainActivityKt$91`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_48: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-898169543, false, `ComposableSingletons$MainActivityKt$92`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_49: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-215992130, false, `ComposableSingletons$MainActivityKt$93`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_50: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(956278669, false, `ComposableSingletons$MainActivityKt$95`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_51: Function2<Composer, Int, Unit> =
        composableLambdaInstance(855082769, false, `ComposableSingletons$MainActivityKt$96`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_52: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1285999570, false, `ComposableSingletons$MainActivityKt$97`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_53: Function2<Composer, Int, Unit> =
        composableLambdaInstance(315368227, false, `ComposableSingletons$MainActivityKt$98`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_54: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1598272760, false, `ComposableSingletons$MainActivityKt$99`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_55: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1039586279, false, `ComposableSingletons$MainActivityKt$100`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_56: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-579061138, false, `ComposableSingletons$MainActivityKt$101`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_57: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(289568220, false, `ComposableSingletons$MainActivityKt$102`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_58: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(255471696, false, `ComposableSingletons$MainActivityKt$103`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_59: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2057340707, false, `ComposableSingletons$MainActivityKt$104`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_60: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-56739218, false, `ComposableSingletons$MainActivityKt$106`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_61: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-918384570, false, `ComposableSingletons$MainActivityKt$107`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_62: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2041208997, false, `ComposableSingletons$MainActivityKt$108`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_63: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-909525561, false, `ComposableSingletons$MainActivityKt$109`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_64: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-241220440, false, `ComposableSingletons$MainActivityKt$110`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_65: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1090487940, false, `ComposableSingletons$MainActivityKt$111`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_66: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(415941871, false, `ComposableSingletons$MainActivityKt$112`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_67: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1634467027, false, `ComposableSingletons$MainActivityKt$113`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_68: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-653999544, false, `ComposableSingletons$MainActivityKt$114`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_69: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1379406529, false, `ComposableSingletons$MainActivityKt$115`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_70: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(412825876, false, `ComposableSingletons$MainActivityKt$117`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_71: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1450109183, false, `ComposableSingletons$MainActivityKt$118`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_72: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(936727848, false, `ComposableSingletons$MainActivityKt$119`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_73: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1763803620, false, `ComposableSingletons$MainActivityKt$120`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_74: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1326531245, false, `ComposableSingletons$MainActivityKt$121`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_75: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1356125444, false, `ComposableSingletons$MainActivityKt$122`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_76: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1781743740, false, `ComposableSingletons$MainActivityKt$123`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_77: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(48871373, false, `ComposableSingletons$MainActivityKt$124`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_78: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1201714456, false, `ComposableSingletons$MainActivityKt$125`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_79: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(686314992, false, `ComposableSingletons$MainActivityKt$126`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_80: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-400894893, false, `ComposableSingletons$MainActivityKt$128`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_81: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1143681352, false, `ComposableSingletons$MainActivityKt$129`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_82: Function2<Composer, Int, Unit> =
        composableLambdaInstance(284733649, false, `ComposableSingletons$MainActivityKt$130`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_83: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2038505386, false, `ComposableSingletons$MainActivityKt$131`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_84: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1852294003, false, `ComposableSingletons$MainActivityKt$132`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_85: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-717027253, false, `ComposableSingletons$MainActivityKt$133`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_86: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1307671790, false, `ComposableSingletons$MainActivityKt$134`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_87: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1156404992, false, `ComposableSingletons$MainActivityKt$135`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_88: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-690363607, false, `ComposableSingletons$MainActivityKt$136`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_89: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1149200307, false, `ComposableSingletons$MainActivityKt$137`.INSTANCE) as Function2<Composer, Int, Unit>

    /**
     * This is the second ColumnScope entry. Every ColumnScope, RowScope and LazyItemScope receiver
     * is fixed by the declared type, so changing a slot's scope requires changing both the type
     * arguments and the cast together.
     */
    internal val lambda_90: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(-1472563544, false, `ComposableSingletons$MainActivityKt$139`.INSTANCE) as Function3<ColumnScope, Composer, Int, Unit>

    internal val lambda_91: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1905263850, false, `ComposableSingletons$MainActivityKt$140`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_92: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1247739264, false, `ComposableSingletons$MainActivityKt$141`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_93: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1654340963, false, `ComposableSingletons$MainActivityKt$142`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_94: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1468355534, false, `ComposableSingletons$MainActivityKt$143`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_95: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1138634633, false, `ComposableSingletons$MainActivityKt$144`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_96: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1553276181, false, `ComposableSingletons$MainActivityKt$145`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_97: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-168173662, false, `ComposableSingletons$MainActivityKt$146`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_98: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-798146829, false, `ComposableSingletons$MainActivityKt$147`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_99: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-2088304648, false, `ComposableSingletons$MainActivityKt$148`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * The backing class numbering restarts here at low values. Nothing in this object depends on
     * declaration order, since each initializer reads only its own INSTANCE.
     */
    internal val lambda_100: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1711013054, false, `ComposableSingletons$MainActivityKt$3`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_101: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1468262480, false, `ComposableSingletons$MainActivityKt$4`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_102: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1017161168, false, `ComposableSingletons$MainActivityKt$5`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_103: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1813239815, false, `ComposableSingletons$MainActivityKt$6`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_104: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1398036437, false, `ComposableSingletons$MainActivityKt$7`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_105: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1492990822, false, `ComposableSingletons$MainActivityKt$8`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_106: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(982451843, false, `ComposableSingletons$MainActivityKt$9`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_107: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1372376147, false, `ComposableSingletons$MainActivityKt$10`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_108: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1230551966, false, `ComposableSingletons$MainActivityKt$11`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_109: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-262826393, false, `ComposableSingletons$MainActivityKt$12`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_110: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(-1609859950, false, `ComposableSingletons$MainActivityKt$14`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_111: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1108032700, false, `ComposableSingletons$MainActivityKt$15`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_112: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1885606173, false, `ComposableSingletons$MainActivityKt$16`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_113: Function2<Composer, Int, Unit> =
        composableLambdaInstance(408745108, false, `ComposableSingletons$MainActivityKt$17`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_114: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1796897259, false, `ComposableSingletons$MainActivityKt$18`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_115: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(767190204, false, `ComposableSingletons$MainActivityKt$19`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_116: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-262056193, false, `ComposableSingletons$MainActivityKt$20`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_117: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(940902842, false, `ComposableSingletons$MainActivityKt$21`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_118: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(468208557, false, `ComposableSingletons$MainActivityKt$22`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_119: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-272872479, false, `ComposableSingletons$MainActivityKt$23`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_120: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2120947854, false, `ComposableSingletons$MainActivityKt$25`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_121: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1540403533, false, `ComposableSingletons$MainActivityKt$26`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_122: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1923030288, false, `ComposableSingletons$MainActivityKt$27`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_123: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(2003317781, false, `ComposableSingletons$MainActivityKt$28`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_124: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-856959854, false, `ComposableSingletons$MainActivityKt$29`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_125: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1505692667, false, `ComposableSingletons$MainActivityKt$30`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_126: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(590027004, false, `ComposableSingletons$MainActivityKt$31`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_127: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(183474046, false, `ComposableSingletons$MainActivityKt$32`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_128: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(590075745, false, `ComposableSingletons$MainActivityKt$33`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_129: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1762346544, false, `ComposableSingletons$MainActivityKt$34`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_130: Function2<Composer, Int, Unit> =
        composableLambdaInstance(2092067445, false, `ComposableSingletons$MainActivityKt$36`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_131: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(791726037, false, `ComposableSingletons$MainActivityKt$37`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_132: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2018358179, false, `ComposableSingletons$MainActivityKt$38`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_133: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-348407866, false, `ComposableSingletons$MainActivityKt$39`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_134: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-264038209, false, `ComposableSingletons$MainActivityKt$40`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_135: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2141464487, false, `ComposableSingletons$MainActivityKt$41`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_136: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-761665448, false, `ComposableSingletons$MainActivityKt$42`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_137: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1067299977, false, `ComposableSingletons$MainActivityKt$43`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_138: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(2052369084, false, `ComposableSingletons$MainActivityKt$44`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_139: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1327741476, false, `ComposableSingletons$MainActivityKt$45`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_140: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-155470677, false, `ComposableSingletons$MainActivityKt$47`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_141: Function2<Composer, Int, Unit> =
        composableLambdaInstance(174250224, false, `ComposableSingletons$MainActivityKt$48`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_142: Function2<Composer, Int, Unit> =
        composableLambdaInstance(605167025, false, `ComposableSingletons$MainActivityKt$49`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_143: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(366343237, false, `ComposableSingletons$MainActivityKt$50`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_144: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1637149524, false, `ComposableSingletons$MainActivityKt$51`.INSTANCE) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_145: Function2<Composer, Int, Unit> =
        composableLambdaInstance(671355481, false, `ComposableSingletons$MainActivityKt$52`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_146: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1829426470, false, `ComposableSingletons$MainActivityKt$53`.INSTANCE) as Function2<Composer, Int, Unit>

    internal val lambda_147: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(831584497, false, `ComposableSingletons$MainActivityKt$54`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>

    internal val lambda_148: Function3<LazyItemScope, Composer, Int, Unit> =
        composableLambdaInstance(1344843638, false, `ComposableSingletons$MainActivityKt$55`.INSTANCE) as Function3<LazyItemScope, Composer, Int, Unit>
}
