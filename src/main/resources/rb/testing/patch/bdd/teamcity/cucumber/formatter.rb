# The formatter that the Cucumber run configuration names (--format Teamcity::Cucumber::Formatter, with
# CUCUMBER_FORMAT set to the same name). RakeRunConfigurationUtil.configureTestFrameworksSupport puts the folder
# above teamcity/ on RUBYLIB, so cucumber finds this file by the class name.
#
# It reports the run as test-service messages on standard output, which the IDE reads into its test tree:
# each feature is a suite, each scenario a suite inside it with the scenario's location, and each step a test
# inside the scenario with its result. A failed step fails its test, an undefined, pending or skipped step is
# ignored. Written for the event API of cucumber 2.4 (formatters built with one argument, the configuration).
# Hooks are left out, but a failed hook is a failed test of its own at the hook's location.
require 'cucumber/formatter/hook_query_visitor'

module Teamcity
  module Cucumber
    class Formatter
      def initialize(config)
        @io = config.out_stream
        @io = $stdout unless @io.respond_to?(:puts)
        @feature = nil
        config.on_event(:before_test_case) { |event| before_test_case(event.test_case) }
        config.on_event(:before_test_step) { |event| before_test_step(event.test_step) }
        config.on_event(:after_test_step) { |event| after_test_step(event.test_step, event.result) }
        config.on_event(:after_test_case) { |event| after_test_case(event.test_case, event.result) }
        config.on_event(:finished_testing) { |_event| finish_feature }
      end

      private

      def before_test_case(test_case)
        feature = test_case.feature
        unless @feature.equal?(feature)
          finish_feature
          @feature = feature
          message('testSuiteStarted', name: "#{feature.keyword}: #{feature.name}",
                  locationHint: location_url(test_case.location.file, feature.location.line))
        end
        @scenario_name = "#{test_case.keyword}: #{test_case.name}"
        message('testSuiteStarted', name: @scenario_name,
                locationHint: location_url(test_case.location.file, test_case.location.line))
      end

      def before_test_step(test_step)
        return if hook?(test_step)
        message('testStarted', name: step_name(test_step), captureStandardOutput: 'true',
                locationHint: location_url(test_step.location.file, test_step.location.line))
      end

      def after_test_step(test_step, result)
        hook = hook?(test_step)
        return if hook && !result.failed?
        name = step_name(test_step)
        # A hook was not started in before_test_step: it shows as a test only when it has failed.
        message('testStarted', name: name,
                locationHint: location_url(test_step.location.file, test_step.location.line)) if hook
        if result.failed?
          exception = result.exception
          message('testFailed', name: name, message: "#{exception.message} (#{exception.class})",
                  details: Array(exception.backtrace).join("\n"))
        elsif result.undefined? || result.pending? || result.skipped?
          message('testIgnored', name: name, message: result.to_s)
        end
        message('testFinished', name: name, duration: milliseconds(result))
      end

      def after_test_case(_test_case, _result)
        message('testSuiteFinished', name: @scenario_name)
      end

      def finish_feature
        return unless @feature
        message('testSuiteFinished', name: "#{@feature.keyword}: #{@feature.name}")
        @feature = nil
      end

      def hook?(test_step)
        ::Cucumber::Formatter::HookQueryVisitor.new(test_step).hook?
      end

      def step_name(test_step)
        step = test_step.source.last
        step.respond_to?(:keyword) ? "#{step.keyword.strip} #{step.name}" : test_step.name
      end

      def location_url(file, line)
        "file://#{File.expand_path(file)}:#{line}"
      end

      # A known duration yields itself to tap; an unknown one (a step that did not run) yields nothing.
      def milliseconds(result)
        nanoseconds = 0
        result.duration.tap { |duration| nanoseconds = duration.nanoseconds } if result.respond_to?(:duration)
        (nanoseconds.to_i / 1_000_000).to_s
      end

      def message(name, attributes)
        text = attributes.map { |key, value| "#{key}='#{escape(value.to_s)}'" }.join(' ')
        @io.puts("##teamcity[#{name} #{text}]")
        @io.flush
      end

      def escape(value)
        value.gsub(/[|'\[\]\n\r]/) do |c|
          { '|' => '||', "'" => "|'", '[' => '|[', ']' => '|]', "\n" => '|n', "\r" => '|r' }[c]
        end
      end
    end
  end
end
