/*
 * Works out which call arguments feed which parameters of a Ruby method, then uses that mapping to
 * report argument-count problems with quick fixes. PSI arguments are first classified into
 * IncomingType values, or super parameters are converted into them. The core get then walks
 * parameters and arguments together in passes: positional, capture, keyword, hash rest, ** splat,
 * trailing block. It records each parameter's argument indices in a LinkedHashMap of MappingRange
 * values. getArgumentsProblems reads that map back against the PSI argument list to find missing,
 * extra, unknown-keyword and unused-block arguments.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight

import com.intellij.codeInspection.LocalQuickFix
import com.intellij.codeInspection.ProblemDescriptor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.util.firstLeaf
import com.intellij.psi.util.parentOfTypes
import com.intellij.util.SmartList
import com.intellij.util.containers.ContainerUtil
import java.util.BitSet
import kotlin.math.max
import org.jetbrains.plugins.ruby.RBundle
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement
import org.jetbrains.plugins.ruby.ruby.lang.psi.assoc.RAssoc
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfoUtil
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RBlockArgument
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RNamedArgument
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssocList
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArgumentToBlock
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RArrayToArguments
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RForwardArguments
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RHashToArguments
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel

object ArgMapping {
  /**
   * Base of all reported problems: element and endElement bound the highlighted range, toString
   * gives the message, and quickFixes is empty unless a subclass overrides it.
   */
  sealed class Problem(open val element: PsiElement?, open val endElement: PsiElement?) {
    open val quickFixes: List<LocalQuickFix> = emptyList()

    data class ExtraArgumentProblem(
      override val element: PsiElement,
      override val endElement: PsiElement,
      private val maxPositionalRequiredParameters: Int
    ) : Problem(element, endElement) {

      // The fix is worded in the plural when the range spans more than one argument, that is when
      // start and end differ.
      override val quickFixes: List<LocalQuickFix> = listOf(ExtraArgumentQuickFix(maxPositionalRequiredParameters, element != endElement))

      override fun toString(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.excess.arguments.description")
    }

    class ExtraArgumentQuickFix(private val maxPositionalRequiredParameters: Int, private val isPlural: Boolean) : LocalQuickFix {
      override fun getFamilyName(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.excess.arguments.quickFix.family.name")

      /**
       * When the callee takes no positional arguments at all, the "remove all" wording is used;
       * the 2 or 1 only selects the plural or singular message form.
       */
      override fun getName(): String = if (maxPositionalRequiredParameters == 0)
        RBundle.message("ruby.inspection.incorrect.call.argument.count.excess.arguments.quickFix.all.name", if (isPlural) 2 else 1)
      else
        RBundle.message("ruby.inspection.incorrect.call.argument.count.excess.arguments.quickFix.name", if (isPlural) 2 else 1)

      override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // Deletes every sibling from start to end under the start element's parent, so both ends
        // are expected to share that parent.
        descriptor.startElement?.parent?.deleteChildRange(descriptor.startElement, descriptor.endElement)
      }
    }

    data class ExtraBlockArgumentProblem(override val element: PsiElement) : Problem(element, element) {

      override val quickFixes: List<LocalQuickFix> = listOf(ExtraBlockArgumentQuickFix())

      override fun toString(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unused.block.description")
    }

    class ExtraBlockArgumentQuickFix : LocalQuickFix {
      override fun getFamilyName(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unused.block.quickFix.family.name")

      override fun getName(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unused.block.quickFix.name")

      override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        val braces = descriptor.startElement ?: return

        // A block-pass argument is deleted directly; otherwise the descriptor points at the first
        // leaf of a literal block, so the enclosing RCodeBlock is removed.
        if (braces is RArgumentToBlock || braces is RBlockArgument) {
          braces.delete()
        }
        else {
          braces.parentOfTypes(RCodeBlock::class)?.delete()
        }
      }
    }

    data class MissingArgumentsProblem(
      override val element: PsiElement?,
      val command: String?,
      val missingArguments: List<ArgumentInfo>,
      val minPositionalRequiredParameters: Int
    ) : Problem(element, element) {

      override fun toString(): String {
        val sb = StringBuilder()
        // Builds the quoted keyword list: one name gives 'a', two give 'a', and 'b', three give
        // 'a', 'b', and 'c'.
        val missingKeywordArguments = missingArguments.filter { it.type == ArgumentInfo.Type.KEYREQ }
        var missingKeywordArgumentsText = ""

        when {
          missingKeywordArguments.size <= 1 -> missingKeywordArgumentsText = missingKeywordArguments.joinToString(prefix = "'", postfix = "'") { it.name }
          else -> {
            missingKeywordArgumentsText +=
              missingKeywordArguments.subList(0, missingKeywordArguments.size - 1).joinToString(separator = "', '", prefix = "'", postfix = "'") { it.name }
            missingKeywordArgumentsText += ", and '${missingKeywordArguments.last().name}'"
          }
        }

        // Choosing a message: blocks only, no required keywords, no plain positionals, or both
        // kinds, each with or without a missing block.
        val allBlock = missingArguments.all { it.type.isBlock() }

        when {
          allBlock -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.block.description", command!!))
          missingArguments.none { it.type == ArgumentInfo.Type.KEYREQ } -> {
            when {
              missingArguments.any { it.type.isBlock() } -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.positional.and.block.description",
                                                                                      command!!,
                                                                                      minPositionalRequiredParameters))
              else -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.positional.description",
                                                command!!,
                                                minPositionalRequiredParameters))
            }
          }
          missingArguments.none { it.type == ArgumentInfo.Type.SIMPLE } -> {
            when {
              missingArguments.any { it.type.isBlock() } -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.keyword.and.block.description",
                                                                                      command!!,
                                                                                      missingKeywordArguments.size,
                                                                                      missingKeywordArgumentsText))
              else -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.keyword.description",
                                                command!!,
                                                missingKeywordArguments.size,
                                                missingKeywordArgumentsText))
            }
          }
          else -> {
            when {
              missingArguments.any { it.type.isBlock() } -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.positional.keyword.and.block.description",
                                                                                      command!!,
                                                                                      minPositionalRequiredParameters,
                                                                                      missingKeywordArguments.size,
                                                                                      missingKeywordArgumentsText))
              else -> sb.append(RBundle.message("ruby.inspection.incorrect.call.argument.count.missing.positional.and.keyword.description",
                                                command!!,
                                                minPositionalRequiredParameters,
                                                missingKeywordArguments.size,
                                                missingKeywordArgumentsText))
            }
          }
        }


        return sb.toString()
      }
    }

    data class UnknownKeywordProblem(override val element: PsiElement) : Problem(element, element) {

      /**
       * The key's text is captured now so the fix name can quote it after the PSI changes.
       */
      override val quickFixes: List<LocalQuickFix> = listOf(UnknownKeywordQuickFix(element.text))

      override fun toString(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unknown.keyword.description", element.text)
    }

    class UnknownKeywordQuickFix(private val text: String) : LocalQuickFix {
      override fun applyFix(project: Project, descriptor: ProblemDescriptor) {
        // The descriptor points at the key, so its parent is the whole key-value pair that gets
        // deleted.
        val parent = descriptor.psiElement?.parent

        if (parent is RAssoc || parent is RNamedArgument) {
          (parent as RPsiElement).delete()
        }
      }

      override fun getFamilyName(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unknown.keyword.quickFix.family.name")

      override fun getName(): String = RBundle.message("ruby.inspection.incorrect.call.argument.count.unknown.keyword.quickFix.name", text)
    }
  }

  /**
   * The argument indices bound to one parameter; count() is how many positional values they stand
   * for, not how many indices they hold. The base iterator throws, and each subclass overrides it.
   */
  sealed class MappingRange : Iterable<Int> {
    abstract fun first(): Int
    abstract fun last(): Int
    abstract fun count(): Int
    override fun iterator(): Iterator<Int> = throw UnsupportedOperationException("Operation is not supported for read-only collection")

    data class SingleElementMapping(val index: Int) : MappingRange() {
      override fun first(): Int = index

      override fun last(): Int = index

      override fun count(): Int = 1

      override fun iterator(): Iterator<Int> = listOf(index).iterator()
    }

    data class ArrayMapping(val range: IntRange) : MappingRange() {
      override fun first(): Int = range.first

      override fun last(): Int = range.last

      /**
       * Inclusive length, e.g. 2..4 gives 3; IntRange.EMPTY gives 0.
       */
      override fun count(): Int = range.last - range.first + 1

      override fun iterator(): Iterator<Int> = range.iterator()

      companion object {
        val EMPTY: ArrayMapping = ArrayMapping(IntRange.EMPTY)
      }
    }

    data class HashMapping(val elements: BitSet) : MappingRange() {
      override fun first(): Int = elements.nextSetBit(0)

      /**
       * BitSet.length() is one past the highest set bit, so this is the last index in the group.
       */
      override fun last(): Int = elements.length() - 1

      /**
       * A group of keyword arguments reaches the method as one hash value, so it counts as one.
       */
      override fun count(): Int = 1

      override fun iterator(): Iterator<Int> = elements.stream().iterator()
    }

    data class ArrayWithLastHashMapping(val array: ArrayMapping, val hash: HashMapping) : MappingRange() {
      /**
       * With no array part, e.g. def m(*r); m(x: 1), the range starts at the hash.
       */
      override fun first(): Int = if (array.count() != 0) array.first() else hash.first()

      override fun last(): Int = hash.last()

      /**
       * The trailing hash adds one value to the array's count.
       */
      override fun count(): Int = array.count() + 1

      override fun iterator(): Iterator<Int> = ContainerUtil.concatIterators(array.iterator(), hash.iterator())
    }
  }

  /**
   * Plain positional argument kinds; ARRAY_TO_ARG never reaches the mapping loop because get
   * returns null for it first.
   */
  private val normalIncomingTypes: List<IncomingType> = listOf(IncomingType.NONE, IncomingType.ARRAY_TO_ARG)
  private val assocLikeIncomingTypes: List<IncomingType> = listOf(IncomingType.ASSOC, IncomingType.HASH_TO_ARG)
  /**
   * Parameter types that may take zero arguments in the positional run: optional and rest.
   */
  private val simpleOptionalArgumentInfos: List<ArgumentInfo.Type> = listOf(ArgumentInfo.Type.ARRAY, ArgumentInfo.Type.PREDEFINED)
  private val kwArgumentInfos: List<ArgumentInfo.Type> = listOf(ArgumentInfo.Type.NAMED, ArgumentInfo.Type.KEYREQ)

  @JvmStatic
  fun get(argumentInfos: List<ArgumentInfo>, arguments: List<RPsiElement>): Map<ArgumentInfo, MappingRange>? {
    val languageLevel = RubyLanguageLevelService.getLanguageLevelByElementOrLatest(arguments.firstOrNull())
    // The name lookup casts to RAssoc, which holds because it is only called for indices
    // classified ASSOC.
    return get(argumentInfos, { (arguments[it] as RAssoc).keyText }, arguments.map { getIncomingType(it) }, languageLevel)
  }

  @JvmStatic
  fun getIncomingType(argument: PsiElement): IncomingType = when (argument) {
    is RAssoc -> IncomingType.ASSOC
    is RHashToArguments -> IncomingType.HASH_TO_ARG
    is RArrayToArguments -> IncomingType.ARRAY_TO_ARG
    is RArgumentToBlock, is RCodeBlock -> IncomingType.BLOCK
    is RForwardArguments -> IncomingType.FORWARDING
    else -> IncomingType.NONE
  }

  @JvmStatic
  fun getArgumentInfoByIncomingArgumentNo(mapping: Map<ArgumentInfo, MappingRange>, argumentNo: Int): ArgumentInfo? =
    mapping.entries.firstOrNull { it.value.first() <= argumentNo && argumentNo <= it.value.last() }?.key

  @JvmStatic
  fun getSuper(argumentInfos: List<ArgumentInfo>,
               arguments: List<ArgumentInfo>,
               languageLevel: LanguageLevel): Map<ArgumentInfo, MappingRange>? {
    // Turns the callee's own parameters into the kinds of argument a zsuper call passes on, e.g.
    // *rest becomes ARRAY_TO_ARG, so such lists make the core get return null.
    val map = arguments.map {
      when (it.type) {
        ArgumentInfo.Type.KEYREQ, ArgumentInfo.Type.NAMED -> IncomingType.ASSOC
        ArgumentInfo.Type.ARRAY -> IncomingType.ARRAY_TO_ARG
        ArgumentInfo.Type.HASH -> IncomingType.HASH_TO_ARG
        ArgumentInfo.Type.BLOCK, ArgumentInfo.Type.BLOCK_REQUIRED -> IncomingType.BLOCK
        ArgumentInfo.Type.CAPTURE -> IncomingType.FORWARDING
        else -> IncomingType.NONE
      }
    }
    return get(argumentInfos, { arguments[it].name }, map, languageLevel)
  }

  @JvmStatic
  fun get(argumentInfos: List<ArgumentInfo>,
          argumentNames: (Int) -> String,
          arguments: List<IncomingType>,
          languageLevel: LanguageLevel): Map<ArgumentInfo, MappingRange>? {

    // Empty input yields an empty map, not null; getArgumentsProblems then treats every argument
    // as unused.
    if (argumentInfos.isEmpty() || arguments.isEmpty()) return emptyMap()
    // A splat or argument forwarding hides the real argument count, so no mapping is produced.
    if (arguments.any { listOf(IncomingType.ARRAY_TO_ARG, IncomingType.FORWARDING).contains(it) }) return null

    val result = LinkedHashMap<ArgumentInfo, MappingRange>()

    var i = 0
    var j = 0

    // Leading required positionals: for (a, b, c=1, *r, d) this is 2.
    val leadNumber = argumentInfos.firstFailing { it.type == ArgumentInfo.Type.SIMPLE }
    // Index of the last optional or rest parameter in the first such run; 3 in the example above,
    // and size when there is none or the run reaches the end.
    val restPosition = argumentInfos.lastInSeries { it.type in simpleOptionalArgumentInfos }
    // Required positionals right after that run: firstFailing(4) returns size 5, giving 5 - 3 - 1
    // = 1. If restPosition is size, the result is -1 and is clamped to 0.
    val postNumber = max(0, argumentInfos.firstFailing(restPosition + 1) { it.type == ArgumentInfo.Type.SIMPLE } - restPosition - 1)
    val knownKeys: Map<String, ArgumentInfo> = argumentInfos.filter { it.type in kwArgumentInfos }.associateBy { it.name }
    val hasHashRest = argumentInfos.any { it.type == ArgumentInfo.Type.HASH }
    val noneKwDefs = knownKeys.isEmpty() && !hasHashRest
    val hasHashArgs = arguments.any { it in assocLikeIncomingTypes }
    // Count of leading plain positional arguments, up to the first keyword, ** splat or block.
    val argsWoHash = arguments.firstFailing { it in normalIncomingTypes }

    // In case passed a=1 and the last parameter is named (not **hash), ignore the hash rule like a=1 was not passed
    val normalArgs = if (hasHashArgs && (languageLevel.isLessThan(LanguageLevel.RUBY30) || noneKwDefs) &&
                         (noneKwDefs || leadNumber + postNumber >= argsWoHash + 1)) argsWoHash + 1 else argsWoHash

    // i walks parameters and j walks arguments; only the first normalArgs arguments are positional
    // here.
    while (i < argumentInfos.size && j < normalArgs) {
      // Once only enough arguments remain for the post parameters, optionals and rest are skipped:
      // def m(a, b=1, c); m(1, 2) maps a to 0, skips b, and maps c to 1.
      if (j + postNumber >= normalArgs) {
        while (i < argumentInfos.size && argumentInfos[i].type in simpleOptionalArgumentInfos) i++
        if (i >= argumentInfos.size) break
      }

      val argumentInfo = argumentInfos[i]
      // The ... parameter stops the positional pass; the remaining arguments are bound to it after
      // the loop.
      if (argumentInfo.type == ArgumentInfo.Type.CAPTURE) {
        break
      }
      else if (argumentInfo.type == ArgumentInfo.Type.ARRAY) {
        assert(j < normalArgs - postNumber) { "The previous while() should guarantee that" }

        // The rest parameter takes all arguments before the post parameters. With no post
        // parameters and a trailing hash, the hash arguments up to the first block become its last
        // element.
        if (postNumber != 0 || arguments[normalArgs - 1] !in assocLikeIncomingTypes) {
          result[argumentInfo] = MappingRange.ArrayMapping(j until (normalArgs - postNumber))
          j = normalArgs - postNumber
        }
        else {
          // firstFailing on != BLOCK yields the index of the first block argument, or size.
          val nextArgument = arguments.firstFailing { it != IncomingType.BLOCK }
          // E.g. def m(*r); m(1, 2, x: 3, y: 4) yields array 0..1 plus hash {2, 3}, and j jumps to
          // 4.
          result[argumentInfo] =
            MappingRange.ArrayWithLastHashMapping(MappingRange.ArrayMapping(j until (normalArgs - 1)),
                                      MappingRange.HashMapping(((normalArgs - 1) until nextArgument).rangeToBitSet()))
          j = nextArgument
        }

        // Without keyword definitions or post parameters, i stays on the rest parameter so
        // unmatched keywords can be merged into it further down.
        if (!noneKwDefs || postNumber != 0) {
          i += 1
        }
        continue
      }
      else if (argumentInfo.type.isPositional()) {
        // Repeated `_` parameters compare as one key, so later indices are added to the existing
        // range instead of replacing it.
        if (argumentInfo.name == "_" && result.containsKey(argumentInfo)) {
          result[argumentInfo] = result.getValue(argumentInfo).appendArgument(j)
        }
        else {
          // A keyword group in a positional slot is passed as one hash, so it covers every
          // argument up to the first block.
          if (arguments[j] in assocLikeIncomingTypes) {
            val nextArgument = arguments.firstFailing { it != IncomingType.BLOCK }
            result[argumentInfo] = MappingRange.HashMapping((j until nextArgument).rangeToBitSet())
            j = nextArgument
          }
          else {
            result[argumentInfo] = MappingRange.SingleElementMapping(j)
          }
        }
        i += 1
      }
      j++
    }

    // The ... parameter swallows every remaining argument, keywords and block included, so the
    // keyword and block passes do not run.
    if (i < argumentInfos.size && argumentInfos[i].type == ArgumentInfo.Type.CAPTURE) {
      if (j < arguments.size) {
        result[argumentInfos[i]] = MappingRange.ArrayMapping(j until arguments.size)
      }

      return result
    }

    // Steps past leftover optionals and rest to reach keyword parameters; this stays skipped in
    // the merging case described above.
    if (!noneKwDefs || postNumber != 0) {
      while (i < argumentInfos.size && argumentInfos[i].type in simpleOptionalArgumentInfos) i++
    }

    val matchedKw = BitSet()
    val nonMatchedKw = BitSet()

    // Consumes the run of keyword arguments and ** splats: named keys matching a keyword parameter
    // map to it, while unknown keys and splats are collected. The run ends at the first other
    // argument, usually the block.
    while (j < arguments.size) {
      val arg = arguments[j]
      if (arg == IncomingType.ASSOC) {
        knownKeys[argumentNames(j)]?.let {
          result[it] = MappingRange.SingleElementMapping(j)
          matchedKw[j] = true
        } ?: nonMatchedKw.set(j)
      }
      else if (arg == IncomingType.HASH_TO_ARG) {
        nonMatchedKw.set(j)
      }
      else {
        break
      }
      j++
    }

    // Moves past keyword parameters so i lands on a **hash parameter if there is one.
    while (i < argumentInfos.size && argumentInfos[i].type in kwArgumentInfos) i++

    if (i < argumentInfos.size && !nonMatchedKw.isEmpty) {
      val argumentInfo = argumentInfos[i]
      when {
        argumentInfo.type == ArgumentInfo.Type.HASH -> result[argumentInfo] = MappingRange.HashMapping(nonMatchedKw)
        noneKwDefs -> {
          if (argumentInfo.type in simpleOptionalArgumentInfos) {
            // Keeps the rest parameter's existing array part when it has one, otherwise uses an
            // empty array.
            result[argumentInfo] = MappingRange.ArrayWithLastHashMapping(result[argumentInfo] as? MappingRange.ArrayMapping ?: MappingRange.ArrayMapping.EMPTY,
                                                                         MappingRange.HashMapping(nonMatchedKw))
          }
        }
        languageLevel.isGreaterThan(LanguageLevel.RUBY27) -> {
          argumentInfos.firstOrNull { it.type == ArgumentInfo.Type.HASH }?.let { result[it] = MappingRange.HashMapping(nonMatchedKw) }
        }
      }
    }

    // A ** splat may supply any keyword, so every keyword parameter still unmapped, required ones
    // included, is bound to that splat.
    val hashArgumentIndex = arguments.indexOfFirst { it == IncomingType.HASH_TO_ARG }
    if (hashArgumentIndex >= 0) {
      argumentInfos
        .filter { it.type in kwArgumentInfos && result[it] == null }
        .forEach { result[it] = MappingRange.SingleElementMapping(hashArgumentIndex) }
    }

    // Runs last so a trailing block is bound after all other passes.
    addBlockMapping(arguments, argumentInfos, result)

    return result
  }

  @JvmStatic
  @JvmOverloads
  fun getArgumentsProblems(parameterInfos: List<ArgumentInfo>,
                           callArgs: List<RPsiElement>,
                           mapping: Map<ArgumentInfo, MappingRange>,
                           commandElement: PsiElement? = null, command: String? = null): List<Problem> {
    // min is shown in missing-argument messages and max selects the extra-argument fix wording.
    val min = ArgumentInfoUtil.getMinNumberOfSimpleArguments(parameterInfos)
    val max = ArgumentInfoUtil.getMaxNumberOfSimpleArguments(parameterInfos)
    val missingArguments = SmartList<ArgumentInfo>()
    val ans = SmartList<Problem>()
    val languageLevel = RubyLanguageLevelService.getLanguageLevelByElementOrLatest(commandElement)

    // When the last non-block argument could be an implicit hash, required keywords may be inside
    // it, so they are not reported as missing.
    val checkKWArgs = getLastArgumentIfPossiblyImplicitHashType(callArgs, languageLevel) == null

    for (argumentInfo in parameterInfos) {
      if (argumentInfo.type.isRequired() && !mapping.containsKey(argumentInfo) &&
          (checkKWArgs || argumentInfo.type != ArgumentInfo.Type.KEYREQ)) {
        missingArguments.add(argumentInfo)
      }
    }

    val blockParameter = parameterInfos.firstOrNull { it.type.isBlock() }
    // Only the first block parameter is checked, and only the BLOCK_REQUIRED type counts as
    // missing.
    if (blockParameter != null && blockParameter.type == ArgumentInfo.Type.BLOCK_REQUIRED && !mapping.containsKey(blockParameter)) {
      missingArguments.add(blockParameter)
    }
    // Missing arguments are reported alone, with no extra or unknown-argument checks.
    if (!missingArguments.isEmpty()) {
      ans.add(Problem.MissingArgumentsProblem(commandElement, command, missingArguments, min))
      return ans
    }

    // Marks every index any range covers; ranges are expected to index within callArgs.
    val usedArguments = BooleanArray(callArgs.size)
    mapping.forEach { (_, mappingRange) ->
      mappingRange.forEach { usedArguments[it] = true }
    }

    var firstExtraArgument: RPsiElement? = null
    var lastExtraArgument: RPsiElement? = null
    var hashArgumentSeen = false

    for (i in usedArguments.indices) {
      val argument = callArgs[i]

      // Set before the unused check, so no positional argument at or after the first keyword
      // argument is reported as extra.
      if (argument is RAssoc || argument is RNamedArgument) hashArgumentSeen = true
      if (!usedArguments[i]) {
        if (argument is RAssoc || argument is RNamedArgument) {
          // Highlights the key of an RAssoc, but the value of an RNamedArgument.
          val key = if (argument is RAssoc) argument.key else (argument as RNamedArgument).value
          if (key != null) ans.add(Problem.UnknownKeywordProblem(key))
        }
        else if (argument is RArgumentToBlock || argument is RBlockArgument) {
          ans.add(Problem.ExtraBlockArgumentProblem(argument))
        }
        else if (argument is RCodeBlock) {
          ans.add(Problem.ExtraBlockArgumentProblem(argument.firstLeaf()))
        }
        else if (!hashArgumentSeen) {
          // When the callee has keyword or rest parameters, a last argument that may be an
          // implicit hash is not counted as extra.
          if (!hasKwArgs(parameterInfos) || argument !== getLastArgumentIfPossiblyImplicitHashType(callArgs, languageLevel)) {
            // One problem spans from the first to the last extra argument found.
            if (firstExtraArgument == null) {
              firstExtraArgument = argument
            }

            lastExtraArgument = argument
          }
        }
      }
    }

    if (firstExtraArgument != null) {
      ans.add(Problem.ExtraArgumentProblem(firstExtraArgument, lastExtraArgument!!, max))
    }

    return ans
  }

  private fun MappingRange.appendArgument(argIndex: Int): MappingRange {
    // A HashMapping is changed in place and returned. A single index grows into a two-index hash,
    // and any other range is replaced by the new single index.
    return when {
      this is MappingRange.HashMapping -> {
        this.elements.set(argIndex, true)
        this
      }
      this is MappingRange.SingleElementMapping -> {
        MappingRange.HashMapping(BitSet().also { it.set(index); it.set(argIndex) })
      }
      else -> MappingRange.SingleElementMapping(argIndex)
    }
  }

  private fun addBlockMapping(arguments: List<IncomingType>,
                              argumentInfos: List<ArgumentInfo>,
                              result: LinkedHashMap<ArgumentInfo, MappingRange>) {
    // Only a last argument that is a block binds, and only to a last parameter that is a block;
    // both lists are non-empty here because get returned early on empty input.
    if (arguments.last() == IncomingType.BLOCK && argumentInfos.last().type.isBlock()) {
      result[argumentInfos.last()] = MappingRange.SingleElementMapping(arguments.size - 1)
    }
  }

  private fun IntRange.rangeToBitSet(): BitSet {
    // Sets every index in the range; an empty range such as 5 until 5 sets none.
    val result = BitSet(last)
    forEach { result[it] = true }
    return result
  }

  /**
   * Index of the last element in the first matching run: [SIMPLE, PREDEFINED, ARRAY, SIMPLE] gives
   * 2. It returns size if no run exists or the run reaches the end.
   */
  private inline fun <T> List<T>.lastInSeries(start: Int = 0, predicate: (T) -> Boolean): Int {
    var started = false
    for (it in start..lastIndex) {
      if (predicate(this[it])) {
        started = true
      }
      else if (started) {
        return it - 1
      }
    }
    return size;
  }

  /**
   * Index of the first element from start that fails the predicate, or size; a start past the end
   * also gives size.
   */
  private inline fun <T> List<T>.firstFailing(start: Int = 0, predicate: (T) -> Boolean): Int {
    for (it in start..lastIndex) {
      if (!predicate(this[it])) {
        return it
      }
    }
    return size
  }

  /**
   * Returns the last non-block argument when it is a ** splat, or, before Ruby 3.0, an RAssocList
   * or RPossibleCall; otherwise null.
   */
  private fun getLastArgumentIfPossiblyImplicitHashType(args: List<RPsiElement>, languageLevel: LanguageLevel): RPsiElement? {
    return getLastNonBlockArgument(args)?.let {
      if (it is RHashToArguments) it
      else if (languageLevel.isLessThan(LanguageLevel.RUBY30)) {
        if (it is RAssocList || it is RPossibleCall) it
        else null
      }
      else null
    }
  }



  private fun hasKwArgs(infos: List<ArgumentInfo>): Boolean = infos.any { it.type.isKeywordOrRest() }

  /**
   * Skips one trailing block-like argument; returns null when no other argument exists.
   */
  private fun getLastNonBlockArgument(args: List<RPsiElement>): RPsiElement? {
    if (args.isEmpty()) {
      return null
    }
    var candidate = args[args.size - 1]
    if (candidate is RArgumentToBlock || candidate is RBlockArgument || candidate is RCodeBlock) {
      if (args.size < 2) {
        return null
      }
      candidate = args[args.size - 2]
    }
    return candidate
  }
}
